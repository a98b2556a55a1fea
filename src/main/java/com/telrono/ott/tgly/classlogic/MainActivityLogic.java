/*
 * Declares an empty public class; it has no fields, methods or behavior.
 */
package com.telrono.ott.tgly.classlogic;

public class MainActivityLogic {
}
