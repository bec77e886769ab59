package cn.gundam.sdk.shell.even;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Stand-in for the UC game SDK: marks a receiver's method for one event number. */
@Retention(RetentionPolicy.RUNTIME)
public @interface Subscribe {
    int event();
}
