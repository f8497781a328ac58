/*
 * Builds interface implementations whose annotated methods return query executers. create wraps an
 * interface in a dynamic proxy; each call looks up or builds one executer per Method, fills it
 * with the call's arguments through replaceArgs and returns it for the caller to execute.
 * Executers are built by reflection from the method's declared return type.
 */
package com.ixmenex.common.database;

import com.ixmenex.common.database.anno.QString;
import com.ixmenex.common.database.anno.QueryDelete;
import com.ixmenex.common.database.anno.QueryInsert;
import com.ixmenex.common.database.anno.QuerySelect;
import com.ixmenex.common.database.anno.QueryUpdate;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unchecked")
public class StaticQuery {
    private static final String TAG = StaticQuery.class.getSimpleName();

    /**
     * One executer per Method is reused by every call, so each replaceArgs overwrites the previous
     * call's argument values.
     */
    private static final Map<Method, AbstQueryExecuter> mExecuterCache = new HashMap<>();

    /**
     * Every proxied call, including inherited Object methods, goes through loadExecuter; a method
     * without a query annotation raises IllegalArgumentException.
     */
    public static <T> T create(Class<? extends T> clazz) {
        return (T) Proxy.newProxyInstance(clazz.getClassLoader(),
                new Class[]{clazz}, (proxy, method, args) -> {
                    AbstQueryExecuter executer = loadExecuter(method);
                    return executer.replaceArgs(args);
                });
    }

    public static AbstQueryExecuter loadExecuter(Method method) {
        AbstQueryExecuter executer = mExecuterCache.get(method);
        if (executer != null) {
            return executer;
        }

        executer = buildExecuter(method);
        mExecuterCache.put(method, executer);

        return executer;
    }

    private static AbstQueryExecuter buildExecuter(Method method) {
        try {
            for (Annotation anno : method.getAnnotations()) {
                if (anno instanceof QuerySelect || anno instanceof QString ||
                        anno instanceof QueryDelete || anno instanceof QueryInsert ||
                        anno instanceof QueryUpdate) {
                    // The return type must be an executer class with a constructor taking a
                    // Method, such as SelectExecuter.RetArray; reflection failures are printed and
                    // end in the exception below.
                    Constructor<? extends AbstQueryExecuter> c = (Constructor<? extends AbstQueryExecuter>) method.getReturnType().getDeclaredConstructor(Method.class);
                    return c.newInstance(method);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        throw new IllegalArgumentException("method can't make AbstQueryExecuter Object");
    }
}
