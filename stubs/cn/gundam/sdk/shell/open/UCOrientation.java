package cn.gundam.sdk.shell.open;

/** Stand-in for the UC game SDK. */
public enum UCOrientation {
    PORTRAIT, LANDSCAPE
}
