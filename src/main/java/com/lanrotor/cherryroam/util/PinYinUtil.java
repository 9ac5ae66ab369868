/*
 * Converts Chinese text to pinyin with pinyin4j. getPinYin returns full toneless lowercase
 * syllables, getPinYinHeadsChar returns the first letter of each character, and getPinYinHeadChar
 * returns only the first letter, upper-cased. Characters without a pinyin reading are copied
 * through unchanged. For a character with several readings, the first reading is used.
 */
package com.lanrotor.cherryroam.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 拼音工具类
 */

public class PinYinUtil {

    /**
     * 获取拼音
     * @param str 字符串
     * @return 拼音
     */
    public static String getPinYin(String str){
        char[] chars = null;
        chars = str.toCharArray();
        //设置汉字拼音输出的格式
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as "v", so 女 gives "nv".
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        int length = chars.length;
        String pinyin = "";
        try {
            for (int i = 0; i < length; i++) {
                // 判断是否为汉字字符
                if (java.lang.Character.toString(chars[i]).matches("[\\u4E00-\\u9FA5]+")) {
                    pinyin += PinyinHelper.toHanyuPinyinStringArray(chars[i], format)[0];
                } else {
                    pinyin += java.lang.Character.toString(chars[i]);
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }
        return pinyin;
    }

    /**
     * 获取拼音首字母
     * @param str 字符串
     * @return 首字母
     */
    public static String getPinYinHeadsChar(String str) {
        String convert = "";
        for (int j = 0; j < str.length(); j++) {
            char word = str.charAt(j);
            // 提取汉字的首字母
            String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(word);
            if (pinyinArray != null) {
                convert += pinyinArray[0].charAt(0);
            } else {
                convert += word;
            }
        }
        return convert;
    }

    /**
     * 获取拼音整体的首字母
     * @param str 字符串
     * @return 首字母
     */
    public static String getPinYinHeadChar(String str) {
        String convert = "";
        for (int j = 0; j < str.length(); j++) {
            char word = str.charAt(j);
            // 提取汉字的首字母
            String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(word);
            if (pinyinArray != null) {
                convert += pinyinArray[0].charAt(0);
            } else {
                convert += word;
            }
        }
        // An empty input yields "", and otherwise only the first letter is kept and upper-cased.
        // For example, "中国" gives "Z" and "abc" gives "A".
        return convert.isEmpty() ? convert : convert.substring(0,1).toUpperCase();
    }

}
