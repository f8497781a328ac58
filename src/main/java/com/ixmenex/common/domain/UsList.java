/*
 * Adds query helpers to ArrayList that take Action and Function callbacks for lookup, filtering,
 * mapping, summing and de-duplication. Lookups scan in index order and return the first match, or
 * null when nothing matches. The methods that build lists return a new UsList and leave this one
 * unchanged. Only the remove and removeAll overloads change this list, and they reuse find and
 * findAll to pick their targets. Because null means "not found", a matching null element looks the
 * same as no match to any, contains and containsNot.
 */
package com.ixmenex.common.domain;

import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.Function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class UsList<T> extends ArrayList<T> {
    

    public UsList() {
    }

    public UsList(int initialCapacity) {
        super(initialCapacity);
    }

    /**
     * Runs the initiator on the new, empty list during construction, so a caller can fill the list
     * inline.
     */
    public UsList(Action.P1<UsList<T>> initiator){
        initiator.apply(this);
    }
    
    /**
     * Passes the live iterator with each item, so the action can call iterator.remove() during the
     * walk without the ConcurrentModificationException a for-each loop would throw.
     */
    public void forEachIterator(Action.P2<Iterator<T>, T> action){
        Iterator<T> iterator = iterator();
        while (iterator.hasNext()) {
            T item = iterator.next();
            action.apply(iterator, item);
        }
    }

    public void loop(Action.P1<T> action) {
        for (T t : this) {
            action.apply(t);
        }
    }
    
    public UsList(Collection<? extends T> c) {
        super(c);
    }

    /**
     * Overloads get(int) with a predicate and does the same first-match scan as find.
     */
    public T get(Function.P1<T, Boolean> predicate) {
        return find(predicate);
    }

    /**
     * A predicate returning null throws NullPointerException when it is unboxed in the if.
     */
    public T find(Function.P1<T, Boolean> predicate) {
        for (T t : this) {
            if (predicate.apply(t)) return t;
        }
        return null;
    }

    // Returns the first item matching both predicates, otherwise the last item matching only the first one
    public T find(Function.P1<T, Boolean> predicate, Function.P1<T, Boolean> andPredicate) {
        // Example: for items a1, a2, b1, a predicate "starts with a" and andPredicate "ends with
        // 3", nothing matches both, so the scan ends and returns a2, the last item that matched
        // the first predicate.
        if (andPredicate == null) return find(predicate);
        T lastMatchItem = null;
        for (T t : this) {
            if (predicate.apply(t)) {
                if (andPredicate.apply(t)) return t;
                lastMatchItem = t;
            }
        }
        return lastMatchItem;
    }

    /**
     * Walks from the last index down, so it returns the last match in list order.
     */
    public T findByReverse(Function.P1<T, Boolean> predicate) {
        for (int i = size() - 1; i >= 0; i--) {
            T t = get(i);
            if (predicate.apply(t)) return t;
        }
        return null;
    }

    public boolean any(Function.P1<T, Boolean> predicate) {
        return find(predicate) != null;
    }

    /**
     * An empty list returns true because no item can fail.
     */
    public boolean all(Function.P1<T, Boolean> predicate) {
        for (T t : this) {
            if (!predicate.apply(t)) return false;
        }
        return true;
    }

    /**
     * The int total wraps on overflow, and a null amount throws NullPointerException when it is
     * unboxed.
     */
    public int sum(Function.P1<T, Integer> amountFunc) {
        int result = 0;
        for (T t : this) {
            result += amountFunc.apply(t);
        }
        return result;
    }

    public UsList<T> findAll(Function.P1<T, Boolean> predicate) {
        UsList<T> list = new UsList<>();
        for (T t : this) {
            if (predicate.apply(t)) list.add(t);
        }
        return list;
    }

    /**
     * The predicate also receives the list built so far, so it can decide from earlier picks; for
     * example (kept, t) -> kept.size() < 3 keeps the first three items.
     */
    public UsList<T> subList(Function.P2<UsList<T>, T, Boolean> nativePredicate) {
        UsList<T> list = new UsList<>();
        for (T t : this) {
            if (nativePredicate.apply(list, t)) list.add(t);
        }
        return list;
    }

    /**
     * When nothing matches, find gives null and remove(Object) removes the first null element if
     * there is one.
     */
    public void remove(Function.P1<T, Boolean> predicate) {
        remove(find(predicate));
    }

    public void removeAll(Function.P1<T, Boolean> predicate) {
        removeAll(findAll(predicate));
    }

    public boolean contains(Function.P1<T, Boolean> predicate) {
        return get(predicate) != null;
    }
    
    public boolean containsNot(Function.P1<T, Boolean> predicate) {
        return get(predicate) == null;
    }

    public <D> UsList<D> select(Function.P1<T, D> selectFunc) {
        UsList<D> list = new UsList<>();
        for (T t : this) {
            list.add(selectFunc.apply(t));
        }
        return list;
    }

    public <D> UsList<D> selectMany(Function.P1<T, Collection<D>> selectManyFunc) {
        UsList<D> list = new UsList<>();
        for (T t : this) {
            Collection<D> some = selectManyFunc.apply(t);
            // A null collection from the function is skipped rather than failing addAll.
            if (some != null) list.addAll(some);
        }
        return list;
    }

    public <D> UsList<D> distinct(Function.P1<T, D> distinctFunc) {
        return distinct(distinctFunc, null);
    }

    /**
     * Null keys are always dropped. Without a checker, duplicates are found through equals by
     * ArrayList.contains. With a checker, the lambda calls the predicate overload of contains, so
     * keys "A", "a", "B" compared case-insensitively give ["A", "B"].
     */
    public <D> UsList<D> distinct(Function.P1<T, D> distinctFunc, Function.P2<D, D, Boolean> equalChecker) {
        UsList<D> list = new UsList<>();
        if (equalChecker == null) {
            for (T t : this) {
                D item = distinctFunc.apply(t);
                if (item != null && !list.contains(item)) list.add(item);
            }
        } else {
            for (T t : this) {
                D item = distinctFunc.apply(t);
                if (item != null && !list.contains(kept -> equalChecker.apply(kept, item))) list.add(item);
            }
        }
        return list;
    }

    public UsList<T> duplicate(Function.P2<T, T, Boolean> predicate) {
        UsList<T> result = new UsList<>();
        for (T t1 : this) {
            for (T t2 : this) {
                // The check is by reference, so an object that appears twice is skipped against
                // itself and is not reported. The result holds each t1 that has at least one
                // partner, after comparing every pair (n squared calls).
                if (t1 == t2) continue;
                Boolean duplicate = predicate.apply(t1, t2);
                if (duplicate != null && duplicate && !result.contains(t1)) result.add(t1);
            }
        }
        return result;
    }

}
