/*
 * Converts camera kinds to integer codes and back: 1 and 2 map to the two known kinds, any other
 * code to unknown, which encodes as 0.
 */
package com.fentera.sdk.base;

public enum CameraType {
    unknown,
    xiaoYi,
    boShi;

    public static CameraType getCameraType(int value) {
       CameraType type = unknown;
       switch (value){
           case 1 : type = xiaoYi;
               break;
           case 2 : type = boShi;
       }
        return type;
    }
    public static int getValue(CameraType type) {
        int value= 0 ;
        switch (type){
            case xiaoYi: value = 1;
                break;
            case boShi: value = 2;
        }
        return value;
    }
}
