package com.fentera.sdk;

public final class R {

  private R() {
  }

  public static final class string {

    /**
     * application name
     */
    public static final int app_name = 2131820632;

    private string() {
    }
  }
}
