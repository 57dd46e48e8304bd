/*
 * Static helpers: a lookup of the first element of an exact class, and two index formulas.
 */
package com.garralix.mcpemod.jennygirlmodmcpe.utility;

import java.util.Collection;

public class CommonUtility {
    public CommonUtility() {
    }
    /**
     * Matches the exact runtime class, so subclasses of t are skipped; nulls are passed over, and
     * null comes back when nothing matches.
     */
    public static <T> T find(Collection<?> c, Class<T> t) {
        for (Object o : c) {
            if (o != null && o.getClass() == t) {
                return t.cast(o);
            }
        }
        return null;
    }

    /**
     * Doubles the index: 3 gives 6.
     */
    public static int repeatingNumItemFrom2RowList(int indexStartFor){
        if(indexStartFor == 0){
            return 0;
        }
        return indexStartFor*2;
    }

    /**
     * Gives 2n + 1, except that 0 gives 0: 3 gives 7.
     */
    public static int repeatingNumItemFrom2RowListMopub(int indexStartFor){
        if(indexStartFor == 0){
            return 0;
        }
        return indexStartFor + (indexStartFor+1);
    }
}
