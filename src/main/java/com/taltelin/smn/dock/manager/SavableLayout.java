/*
 * Contract for objects that expose and restore layout fields as a map.
 */
package com.taltelin.smn.dock.manager;

import java.util.Map;

public interface SavableLayout {

    public Map         getLayoutFieldMap();
    public void        setLayoutFieldMap(Map fieldMap);

}
