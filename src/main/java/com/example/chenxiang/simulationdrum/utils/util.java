/*
 * Renames a file inside its own directory and forces an .mp4 suffix.
 */
package com.example.chenxiang.simulationdrum.utils;

import java.io.File;

/**
 * 文件工具。
 */
public class util {

    /**
     * 在原目录里把文件改名为 newName；录屏文件要保持 .mp4 后缀（视频列表只读 .mp4）。空名字不改。
     *
     * @return 改名后的路径；没有改名时为 null
     */
    public static String changeFileName(String path, String newName) {
        String name = newName.trim();
        if (name.isEmpty()) {
            return null;
        }
        // For example, " clip " becomes "clip.mp4", and a name of only spaces was already rejected
        // above.
        if (!name.endsWith(".mp4")) {
            name = name + ".mp4";
        }
        File file = new File(path);
        File renamed = new File(file.getParentFile(), name);
        return file.renameTo(renamed) ? renamed.getPath() : null;
    }
}
