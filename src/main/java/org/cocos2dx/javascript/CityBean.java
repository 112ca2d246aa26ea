/*
 * Holds a city's name and its child AreaBean list.
 */
package org.cocos2dx.javascript;

import java.util.List;

public class CityBean {
    public String name;
    public List<AreaBean> children;
}
