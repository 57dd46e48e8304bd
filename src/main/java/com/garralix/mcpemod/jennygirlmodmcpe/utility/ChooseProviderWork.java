/*
 * Picks ad-provider settings by priority from jsonUtility's provider list, which is sorted in
 * place on every lookup, and gives the last valid index for walking it.
 */
package com.garralix.mcpemod.jennygirlmodmcpe.utility;

import com.garralix.mcpemod.jennygirlmodmcpe.model.BaseAdJson;

import java.util.Collections;
import java.util.Comparator;

public class ChooseProviderWork {
    public ChooseProviderWork() {
    }

    /**
     * Lowest priority value comes first. An empty list gives a plain Object, and an index past the
     * end throws IndexOutOfBoundsException.
     */
    public  static Object getProviderByPriority(JsonUtility jsonUtility, int index){
        Collections.sort(jsonUtility.getProvidersList(), new Comparator<Object>() {
            @Override
            public int compare(Object o1, Object o2) {
                BaseAdJson first = (BaseAdJson)o1;
                BaseAdJson second = (BaseAdJson)o2;
                return first.getPriority() - second.getPriority();
            }
        });
        if(jsonUtility.getProvidersList().size() == 0){
            return new Object();
        }
        return jsonUtility.getProvidersList().get(index);
    }

    /**
     * The last index, not the count: three providers give 2, an empty list gives -1.
     */
    public static int getProvidersLength(JsonUtility jsonUtility) {
        return jsonUtility.getProvidersList().size()-1;
    }
}
