/*
 * Orders OrderRelationVo items for the home screen, highest priority first. compare ranks by
 * status priority, then by category priority, and only when both tie does it order by createTime
 * ascending. getStatePriority and getTypePriority map the status and categoryCode strings to the
 * int constants. The two scales are separate, so equal numbers such as EXPIRE and ZLTC never meet
 * in one comparison.
 */
package com.lanrotor.cherryroam.comprator;

import com.lanrotor.cherryroam.model.OrderRelationVo;

import java.util.Comparator;

//主页的排序
public class HomeShowComprator implements Comparator<OrderRelationVo> {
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
    //未生效
    public static final int NOT_ACTIVATED = 6;
    //有效
    public static final int VALID = 7;
    //使用中
    public static final int IN_USING = 8;


    //长期套餐
    public static final int ZLTC = 4;
    //周期套餐
    public static final int BYTC = 3;
    //充值套餐
    public static final int CZME = 1;
    //流量套餐
    public static final int LLTC = 5;
    //促销套餐
    public static final int CXTC = 2;


    @Override
    public int compare(OrderRelationVo o1, OrderRelationVo o2) {
        int statePriority1 = getStatePriority(o1);
        int statePriority2 = getStatePriority(o2);
        // Subtracting o1's priority from o2's sorts in descending order: for IN_USING (8) against
        // VALID (7), 7 - 8 = -1, so the in-use item comes first.
        int compare = statePriority2 - statePriority1;
        if (compare != 0) {
            return compare;
        }
        //根据categoryCode 排序
        int categoryCodePriority1 = getTypePriority(o1);
        int categoryCodePriority2 = getTypePriority(o2);
        // The category tie-break is also descending: LLTC (5) comes before ZLTC, BYTC, CXTC and
        // CZME (1).
        if (categoryCodePriority2 - categoryCodePriority1 != 0) {
            return categoryCodePriority2 - categoryCodePriority1;
        }
        // The last tie-break runs ascending, so the earlier createTime comes first.
        Long createTime1 = Long.valueOf(o1.createTime);
        Long createTime2 = Long.valueOf(o2.createTime);
        return createTime1.compareTo(createTime2);
    }


    /**
     * 按照状态 进行排序
     */
    private int getStatePriority(OrderRelationVo item) {
        int priority = 1;
        String status = item.status;
        // A null status and any unrecognized string fall back to 1, the same rank as INVALID, so
        // they sort among the last.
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
            priority = VALID;
        } else if (status.equals("NOT_ACTIVATED")) {
            priority = NOT_ACTIVATED;
        } else if (status.equals("IN_USING")) {
            priority = IN_USING;
        }
        return priority;
    }

    /**
     * 按照套餐的类型进行排序  现在在主页
     */
    private int getTypePriority(OrderRelationVo item) {
        int priority = 1;
        String category = item.categoryCode;
        // A null or unknown categoryCode also yields 1 and ties with CZME.
        if (category == null) {
            return priority;
        }
        if (category.equals("CZME")) {
            priority = CZME;
        } else if (category.equals("CXTC")) {
            priority = CXTC;
        } else if (category.equals("BYTC")) {
            priority = BYTC;
        } else if (category.equals("ZLTC")) {
            priority = ZLTC;
        } else if (category.equals("LLTC")) {
            priority = LLTC;
        }
        return priority;
    }
}
