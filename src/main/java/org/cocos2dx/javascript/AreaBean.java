/*
 * Holds one area's name; CityBean lists these as children.
 */
package org.cocos2dx.javascript;

public class AreaBean {
    public String name;
}
