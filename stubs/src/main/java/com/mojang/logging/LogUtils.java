// Stand-in for the host (Minecraft): hands the caller's logger on to slf4j.
package com.mojang.logging;

import org.slf4j.*;

public final class LogUtils {
    private LogUtils() {
    }

    public static Logger getLogger() {
        return LoggerFactory.getLogger(StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass());
    }
}
