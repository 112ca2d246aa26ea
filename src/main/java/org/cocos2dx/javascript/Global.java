/*
 * Holds mutable static flags with defaults, readable and writable from anywhere.
 */
package org.cocos2dx.javascript;

public class Global {
    public static boolean isCanJump = true;
    public static int isShow = 1;
    public static boolean showVideoTips = false;

}
