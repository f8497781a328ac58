/*
 * Maps the parameters of an annotated method to value handlers, and supplies the SQLite helpers
 * that queries run on. setupParamSetter walks a method's parameters. For each one carrying a Where
 * or Set annotation, it appends a ParamSetter keyed by that annotation's value and chosen by the
 * parameter's declared type. Later code finds a handler by key through getParamSetter, and
 * subclasses implement replaceArgs. The handler list is instance state that each setup rebuilds,
 * so it always reflects the last method set up.
 */
package com.ixmenex.common.database;

import android.database.sqlite.SQLiteException;

import com.ixmenex.common.database.anno.Set;
import com.ixmenex.common.database.anno.Where;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.project.db.UsSQLiteHelper;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.sf.jsqlparser.JSQLParserException;
import net.sf.jsqlparser.parser.CCJSqlParserUtil;
import net.sf.jsqlparser.util.TablesNamesFinder;

import org.apache.commons.lang3.StringUtils;

public abstract class AbstQueryExecuter {

    /**
     * Handlers are kept in parameter order and searched linearly by key in getParamSetter.
     */
    List<ParamSetter> mParamSetters = new ArrayList<>();
    void setupParamSetter(Method method){
        // Clearing first keeps handlers from a previously set-up method out of the list; otherwise
        // keys from both methods would pile up and getParamSetter could return an older match.
        mParamSetters.clear();
        Annotation[][] paramAnnoAry = method.getParameterAnnotations();
        Class<?>[] paramClassAry = method.getParameterTypes();

        // Both arrays are indexed by parameter position, so index i pairs a parameter's
        // annotations with its type. A parameter that carries both Where and Set gets two
        // handlers, with the Where handler added first.
        for(int i=0; i<paramClassAry.length; i++){
            Where where = getAnno(Where.class, paramAnnoAry[i]);
            if(where != null){
                addParamSetter(paramClassAry[i], where.value());
            }
            Set set = getAnno(Set.class, paramAnnoAry[i]);
            if(set != null){
                addParamSetter(paramClassAry[i], set.value());
            }
        }
    }
    /**
     * Types other than String, boolean/Boolean, int/Integer, List and String[] add nothing, so a
     * parameter of such a type has no handler and getParamSetter returns null for its key. List
     * matches only when the declared type is exactly List, and because generics are erased, a List
     * of any element type gets HandleListString.
     */
    void addParamSetter(Class<?> paramClass, String whereKey){
        if(paramClass == String.class){
            mParamSetters.add(new ParamSetter.HandleString(whereKey));
        }else if(paramClass == boolean.class || paramClass == Boolean.class){
            mParamSetters.add(new ParamSetter.HandleBoolean(whereKey));
        } else if(paramClass == int.class || paramClass == Integer.class){
            mParamSetters.add(new ParamSetter.HandleInteger(whereKey));
        } else if(paramClass == List.class || (paramClass.isArray() && paramClass.getComponentType() == String.class)){
            mParamSetters.add(new ParamSetter.HandleListString(whereKey));
        }
    }

    /**
     * Returns the first handler whose key equals the argument, so when two parameters share a key,
     * the earlier parameter wins; returns null when nothing matches.
     */
    ParamSetter getParamSetter(String key){
        for(ParamSetter hendler : mParamSetters){
            if(hendler.getKey().equals(key)) return hendler;
        }
        return null;
    }

    abstract AbstQueryExecuter replaceArgs(Object... args);

    static Where getWhereAnno(Annotation... annoAry){
        for(Annotation anno : annoAry){
            if(anno instanceof Where) return (Where)anno;
        }
        return null;
    }

    /**
     * Generic lookup used by setupParamSetter; the unchecked cast holds because the matched
     * annotation's type is the requested type, which extends T.
     */
    @SuppressWarnings("unchecked")
    static <T> T getAnno(Class<? extends T> type, Annotation... annoAry){
        for(Annotation a : annoAry){
            if(a.annotationType() == type){
                return (T)a;
            }
        }
        return null;
    }

    static List<UsSQLiteHelper> getSqliteHelpersFromQuery(String query){
        if(!StringUtils.equals("", "ELAND")){
            return ProjectManager.dbHelper().getHelperList();
        } else{
            try {
                List<UsSQLiteHelper> helperList = new ArrayList<>();

                //get list of table names in sql query
                TablesNamesFinder finder = new TablesNamesFinder();
                List<String> tableNames = finder.getTableList(CCJSqlParserUtil.parse(query));
                for(String tableName : tableNames){
                    UsSQLiteHelper dbHelper = ProjectManager.dbHelper().findDbByTableName(tableName);
                    if(dbHelper != null && !helperList.contains(dbHelper)) helperList.add(dbHelper);
                }

                if(helperList.size() > 0) return helperList;
                else throw new NoSuchTableException(tableNames.toArray(new String[0]));
            } catch (JSQLParserException e) {
                e.printStackTrace();
                throw new SQLiteException(e.getMessage(), e.getCause());
            }
        }
    }
}
