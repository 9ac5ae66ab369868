/*
 * Static helpers that turn strings and numbers into display text and do small parsing and input
 * checks. Amounts are rounded half-up through BigDecimal, and date text is either cut at the first
 * space or round-tripped through one shared yyyy-MM-dd formatter. Several helpers print a caught
 * exception and hand back their input unchanged instead of failing.
 */
package com.lanrotor.cherryroam.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    private static SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public static String formatDate(String dateStr) {
        try {
            // Parsing then formatting pads a single-digit month and day and drops anything after
            // the date part; on a parse error the input is returned unchanged.
            dateStr = mDateFormat.format(mDateFormat.parse(dateStr));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateStr;
    }

    /**
     * 转换时间后截取日期部分
     *
     * @param createDate
     * @return
     */
    public static String getGMT8DateString(String createDate) {
        if (createDate != null) {
            try {
                // convertToGMT8DateTime returns its argument as is, so this gives the same result
                // as getDateString.
                createDate = convertToGMT8DateTime(createDate);
                createDate = createDate.split(" ")[0];
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        return createDate;
    }

    /**
     * 截取日期部分
     *
     * @param createDate
     * @return
     */
    public static String getDateString(String createDate) {
        if (createDate != null) {
            try {
                // Keeps the text before the first space; a string without one comes back whole.
                createDate = createDate.split(" ")[0];
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        return createDate;
    }

    /**
     * 时间转换(目前直接返回原值)
     *
     * @param datetime
     * @return
     */
    public static String convertToGMT8DateTime(String datetime) {
        return datetime;
    }

    /**
     * 处理余额信息小数点以反后两位
     *
     * @param amount
     * @return
     */
    public static String processAmountFormat(double amount) {
        return processAmountFormat(amount, 2);
    }

    /**
     * 按指定小数位处理余额信息
     *
     * @param amount 数量
     * @param scale  小数位
     * @return
     */
    public static String processAmountFormat(double amount, int scale) {
        try {
            // Building from String.valueOf keeps the short decimal form, so 2.345 rounds half-up
            // to "2.35"; a BigDecimal made from the raw double would hold a value just below
            // 2.345.
            return new BigDecimal(String.valueOf(amount))
                    .setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached for NaN or infinity, whose string forms BigDecimal cannot parse.
        return String.valueOf(amount);
    }

    /**
     * null(字符串) 过滤
     *
     * @param str
     * @return 如果为NULL则返回""  否则返回原值
     */
    public static String filterNull(String str) {
        if (str == null || "null".equals(str)) {
            return "";
        }
        return str;
    }

    /**
     * 统一添加数量大于1时s的逻辑
     *
     * @param num       数量
     * @param strFormat 原字符串
     * @return
     */
    public static String appendSNumGreaterThenZero(String num, String strFormat) {
        // The "s" goes on the end of the joined string: "3" and " item" give "3 items" under an
        // English default locale. A num such as "1.5" fails integer parsing and gets no "s".
        String returnStr = num + strFormat;
        if ("en".equals(Locale.getDefault().getLanguage())) {//如果是英文 单词加复数
            try {
                if (Integer.valueOf(num) > 1) {
                    returnStr = returnStr + "s";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return returnStr;
    }

    /**
     * 成交量等数据格式化
     *
     * @param str 数据源
     * @return
     */

    public static String formatVolume(String str) {
        try {
            // For example, "12.5" gives "12.50"; null or unparseable text is returned as given.
            return processAmountFormat(Double.valueOf(str));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    public static String trim(String str) {
        if (str != null) {
            return str.trim();
        }
        return str;
    }

    /**
     * 判断两个字符串是否相等
     *
     * @param str1
     * @param str2
     * @return
     */
    public static boolean isContextEq(CharSequence str1, CharSequence str2) {
        // null and "" count as equal; any other pair is compared by content.
        if ((str1 == null && str2 == null) || ("".equals(str1) && str2 == null)
                || ("".equals(str2) && str1 == null)) {
            return true;
        }
        return TextUtils.equals(str1, str2);
    }

    /**
     * <p>
     * Description: 解析字符串内容 key=value;key=value 格式; key value 都是字符串
     * </p>
     *
     * @param contents
     * @return
     */
    public static Map<String, String> parseParams(String contents) {
        Map<String, String> mapResult = null;
        try {
            if (contents != null) {
                mapResult = new HashMap<String, String>();
                // ;为分割符
                String[] splitStr = contents.split(";");
                String[] temp;
                for (int i = 0; i < splitStr.length; i++) {
                    temp = splitStr[i].split("=");
                    // Keeps only segments with exactly one "=" and a non-empty value:
                    // "a=1;b;c=2=3;d=" yields {a=1}, because split drops the trailing empty part
                    // of "d=". A repeated key keeps its last value, and null contents or an
                    // exception give a null map.
                    if (temp != null && temp.length == 2) {
                        mapResult.put(temp[0], temp[1]);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            mapResult = null;
        }
        return mapResult;
    }

    /**
     * 检测密码是否合规
     *
     * @param pwd
     * @return 返回密码强度
     */
    public static int isPassword(String pwd) {
        // Scores 0 to 3, one point for each class found anywhere in pwd: letters, digits, and
        // anything else, including spaces. "abc123" scores 2, "ab1!" scores 3 and "" scores 0; pwd
        // must not be null.
        int mCharType = 0;
        Pattern letter = Pattern.compile("[a-zA-Z]+");
        Pattern digit = Pattern.compile("[0-9]+");
        Pattern symbol = Pattern.compile("[^a-zA-Z0-9]+");
        boolean isLetter = letter.matcher(pwd).find();
        if (isLetter) {
            mCharType++;
            Log.d("isPassword", "密码强度1:" + mCharType);
        }
        boolean isDigit = digit.matcher(pwd).find();
        if (isDigit) {
            mCharType++;
            Log.d("isPassword", "密码强度2:" + mCharType);
        }
        boolean isSymbol = symbol.matcher(pwd).find();
        if (isSymbol) {
            mCharType++;
            Log.d("isPassword", "密码强度3:" + mCharType);
        }
        Log.d("isPassword", "密码强度4:" + mCharType);
        return mCharType;
    }

    /**
     * 过滤字符串左侧指定字符
     *
     * @param str   待处理字符串
     * @param chars 字符列表
     * @return 处理后的字符串
     */
    public static String sideTrim(String str, String chars) {
        if (str == null || str.length() == 0 || chars == null || chars.length() == 0) {
            return str;
        }
        // chars is used as regex class content, so "a-z" is a range. The possessive star always
        // matches at the start, and end() is the length of the leading run, ignoring case: "xxAbc"
        // with chars "xa" gives "bc".
        Pattern pattern = Pattern.compile("[" + chars + "]*+", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(str);
        if (matcher.lookingAt()) {
            str = str.substring(matcher.end());
        }
        return str;
    }

    /**
     * desc:保留数字后多少位数字，其余舍去
     *
     * @param num
     * @param n
     * @return
     */
    public static String toNDecimal(double num, int n) {
        // Floors rather than rounds: 3.14159 with n 2 gives 314 / 100 = 3.14, and -1.234 with n 1
        // gives -13 / 10 = -1.3. Trailing zeros are not kept, so 2.5 with n 2 prints "2.5".
        return String.valueOf(Math.floor(num * (Math.pow(10, n))) / (Math.pow(10, n)));
    }

    /**
     * 字符串转化成数字类型
     *
     * @param str
     * @param defVal
     * @return
     */
    public static int parseStr(String str, int defVal) {
        try {
            // Null, non-numeric or out-of-int-range text yields defVal.
            return Integer.parseInt(str);
        } catch (Exception e) {
            return defVal;
        }
    }

    /**
     * 过滤空格和中文
     *
     * @param editText         输入框
     * @param isFilterSpace    是否过滤空格
     * @param isFilterChinese  是否过滤中文
     */
    public static void filterSpaceAndChinese(EditText editText, final boolean isFilterSpace, final boolean isFilterChinese) {
        // setFilters replaces any filters already on the field.
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {

                // Null tells the framework to keep the source as is, as for a deletion.
                if (source.length() < 1) {

                    return null;
                }
                String resultStr = new String(source.toString());
                if (isFilterChinese) {
                    // Tabs are removed only when Chinese filtering is on.
                    resultStr = resultStr.replaceAll("[\u4e00-\u9fa5]|\t", "");
                }
                if (isFilterSpace) {
                    resultStr = resultStr.replaceAll(" ", "");
                }
                return resultStr;
            }
        }});
    }
}
