/*
 * Orders OrderRelationVo items for the package list, highest priority first, then by createTime
 * ascending. getPriority builds one combined rank. An item with isRealUsing ranks 10 whatever its
 * status, and a NOT_ACTIVATED or IN_USING item whose topFlag is "1" ranks 9. The remaining
 * statuses map to 1 to 8.
 */
package com.lanrotor.cherryroam.comprator;

import com.lanrotor.cherryroam.model.OrderRelationVo;

import java.util.Comparator;

//我的套餐列表的排序
public class MYPackageListComprotor implements Comparator<OrderRelationVo> {
    //无效
    public static final int INVALID = 1;
    //退订
    public static final int UNSUBSCRIBE = 2;
    //转赠
    public static final int TRANSFER = 3;
    //过期
    public static final int EXPIRE = 4;
    //用完
    public static final int USE_END = 5;
    //有效
    public static final int VALID = 6;
    //未生效
    public static final int NOT_ACTIVATED = 7;
    //使用中
    public static final int IN_USING = 8;

    //置顶
    public static final int TOP_FLAG = 9;
    //真实使用中
    public static final int REAL_USING = 10;


    @Override
    public int compare(OrderRelationVo o1, OrderRelationVo o2) {
        int priority1 = getPriority(o1);
        int priority2 = getPriority(o2);
         // o2 minus o1 gives descending order; for example, a pinned item (9) against IN_USING (8)
         // yields 8 - 9 = -1, which puts the pinned one first.
         int compare = priority2 - priority1;
        if (compare != 0) {
            return compare;
        }
        //根据createTime 排序
        Long createTime1 = Long.valueOf(o1.createTime);
        Long createTime2 = Long.valueOf(o2.createTime);
        return createTime1.compareTo(createTime2);
    }


    private int getPriority(OrderRelationVo item) {

        //正在使用的 置顶。
        if (item.isRealUsing) {
            return REAL_USING;
        }
        int priority = 1;
        String status = item.status;
        // A null or unrecognized status ranks 1, level with INVALID.
        if (status == null) {
            return priority;
        }
        if (status.equals("INVALID")) {
            priority = INVALID;
        } else if (status.equals("UNSUBSCRIBE")) {
            priority = UNSUBSCRIBE;
        } else if (status.equals("TRANSFER")) {
            priority = TRANSFER;
        } else if (status.equals("EXPIRE")) {
            priority = EXPIRE;
        } else if (status.equals("USE_END")) {
            priority = USE_END;
        } else if (status.equals("VALID")) {
            // Unlike the home ordering, VALID (6) ranks below NOT_ACTIVATED (7) here.
            priority = VALID;
        } else if (status.equals("NOT_ACTIVATED")) {
            //置顶标志 "1"代表置顶
            if ("1".equals(item.topFlag)) {
                return TOP_FLAG;
            }
            return NOT_ACTIVATED;
        } else if (status.equals("IN_USING")) {
            //置顶标志 "1"代表置顶
            if ("1".equals(item.topFlag)) {
                return TOP_FLAG;
            }
            return IN_USING;
        }
        return priority;
    }
}
