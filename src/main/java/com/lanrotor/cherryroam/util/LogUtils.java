/*
 * Every v/d/i/w/e call goes through log, which reads the shared Config on each call, so setter
 * changes apply to the next message. log filters by level, picks a tag, builds the text from an
 * optional stack-frame head, the message and an optional border, then prints it to logcat and,
 * when enabled, appends it to a daily file.
 */
package com.lanrotor.cherryroam.util;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Logging with one switchable configuration: console and file output, each with a level filter,
 * an optional head naming the caller, and an optional border.
 */
public class LogUtils {
    public static final int V = Log.VERBOSE;
    public static final int D = Log.DEBUG;
    public static final int I = Log.INFO;
    public static final int W = Log.WARN;
    public static final int E = Log.ERROR;
    /**
     * Single shared instance; getConfig hands it out for chained setters.
     */
    private static final Config CONFIG = new Config();

    public static Config getConfig() {
        return CONFIG;
    }

    public static void v(String msg) { log(V, null, msg); }
    public static void v(String tag, String msg) { log(V, tag, msg); }
    public static void d(String msg) { log(D, null, msg); }
    public static void d(String tag, String msg) { log(D, tag, msg); }
    public static void i(String msg) { log(I, null, msg); }
    public static void i(String tag, String msg) { log(I, tag, msg); }
    public static void w(String msg) { log(W, null, msg); }
    public static void w(String tag, String msg) { log(W, tag, msg); }
    public static void e(String msg) { log(E, null, msg); }
    public static void e(String tag, String msg) { log(E, tag, msg); }

    private static void log(int level, String tag, String msg) {
        Config c = CONFIG;
        // Returns early when logging is off, or when the level is below the console filter and
        // would not go to the file either, so no stack is captured for dropped messages.
        if (!c.logSwitch || (level < c.consoleFilter && !(c.log2File && level >= c.fileFilter))) return;
        // stack[0] is log and stack[1] the public wrapper; stackOffset skips further frames, and
        // the loop below passes over frames of MLog while keeping at least the last frame, so head
        // and tag point at the first caller outside it.
        StackTraceElement[] stack = new Throwable().getStackTrace();
        int first = 2 + c.stackOffset; // skip log() and the public v/d/i/w/e
        while (first < stack.length - 1 && stack[first].getClassName().equals(MLog.class.getName())) first++;
        if (tag == null || tag.isEmpty()) {
            tag = c.globalTag;
            if (tag == null || tag.isEmpty()) {
                // With no tag and no global tag, the caller's simple class name is used: e.g.
                // "a.b.Foo" gives "Foo", and "a.b.Foo$1" gives "Foo$1".
                String cls = first < stack.length ? stack[first].getClassName() : "LogUtils";
                tag = cls.substring(cls.lastIndexOf('.') + 1);
            }
        }
        StringBuilder sb = new StringBuilder();
        if (c.logHead) {
            // Prints at least one frame even when stackDeep is 0 or negative, and stops at the end
            // of the stack.
            for (int i = first; i < Math.min(stack.length, first + Math.max(1, c.stackDeep)); i++) {
                sb.append(stack[i]).append('\n');
            }
        }
        sb.append(msg);
        String text = c.border ? "----------------\n" + sb + "\n----------------" : sb.toString();
        if (level >= c.consoleFilter) {
            // One println keeps a multi-line text as one logcat entry; otherwise each line becomes
            // its own entry with the same tag.
            if (c.singleTag) {
                Log.println(level, tag, text);
            } else {
                for (String line : text.split("\n")) Log.println(level, tag, line);
            }
        }
        if (c.log2File && level >= c.fileFilter && c.dir != null) {
            Date now = new Date();
            // One file per calendar day, named prefix + yyyy-MM-dd + ".txt", opened in append mode
            // so the day's earlier lines stay.
            File file = new File(c.dir, c.filePrefix + new SimpleDateFormat("yyyy-MM-dd").format(now) + ".txt");
            try {
                file.getParentFile().mkdirs();
                FileWriter w = new FileWriter(file, true);
                // Letters are picked by offset from Log.VERBOSE (2): e.g. WARN (5) gives index 3,
                // 'W'.
                w.write(new SimpleDateFormat("HH:mm:ss.SSS ").format(now) + "VDIWEA".charAt(level - 2) + "/" + tag + ": " + text + "\n");
                w.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static class Config {
        private boolean logSwitch = true;
        private String globalTag;
        private boolean logHead;
        private boolean log2File;
        private String dir;
        private String filePrefix = "";
        private boolean border;
        private boolean singleTag = true;
        /**
         * Both filters compare against the Log priority constants above; V lets every level
         * through.
         */
        private int consoleFilter = V;
        private int fileFilter = V;
        private int stackDeep = 1;
        /**
         * Extra frames to skip beyond the two internal ones, for callers that wrap these methods.
         */
        private int stackOffset;

        public Config setLogSwitch(boolean logSwitch) { this.logSwitch = logSwitch; return this; }
        public Config setGlobalTag(String globalTag) { this.globalTag = globalTag; return this; }
        public Config setLogHeadSwitch(boolean logHead) { this.logHead = logHead; return this; }
        public Config setLog2FileSwitch(boolean log2File) { this.log2File = log2File; return this; }
        public Config setDir(String dir) { this.dir = dir; return this; }
        public Config setFilePrefix(String filePrefix) { this.filePrefix = filePrefix; return this; }
        public Config setBorderSwitch(boolean border) { this.border = border; return this; }
        public Config setSingleTagSwitch(boolean singleTag) { this.singleTag = singleTag; return this; }
        public Config setConsoleFilter(int consoleFilter) { this.consoleFilter = consoleFilter; return this; }
        public Config setFileFilter(int fileFilter) { this.fileFilter = fileFilter; return this; }
        public Config setStackDeep(int stackDeep) { this.stackDeep = stackDeep; return this; }
        public Config setStackOffset(int stackOffset) { this.stackOffset = stackOffset; return this; }

        @Override
        public String toString() {
            return "LogUtils.Config{switch=" + logSwitch + ", globalTag=" + globalTag + ", head=" + logHead
                    + ", file=" + log2File + ", dir=" + dir + ", filePrefix=" + filePrefix + ", border=" + border
                    + ", singleTag=" + singleTag + ", consoleFilter=" + consoleFilter + ", fileFilter=" + fileFilter
                    + ", stackDeep=" + stackDeep + ", stackOffset=" + stackOffset + "}";
        }
    }
}
