/*
 * Mutable holder for five strings, each null until assigned.
 */
package com.galnonex.galnonex33.util;

public class StringBundle {

    public String first;
    public String second;
    public String third;
    public String fourth;
    public String fifth;

}
