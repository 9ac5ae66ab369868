/*
 * Plain serializable record for one accumulated data-usage entry: a used-flow amount, a limit flag
 * and level, a billing cycle with its value, and a price plan. CustSaleInstVo holds a list of
 * these.
 */
package com.lanrotor.cherryroam.model;

import java.io.Serializable;

public class AccumulatedFlowList implements Serializable {
    /**
     * The serialization version is fixed at 1, so adding fields does not break loading of older
     * serialized forms; fields absent from those forms load as 0, false or null.
     */
    private static final long serialVersionUID = 1;
    
    public double accumulatedFlow;
    
    public boolean limitFlag;
    
    public String limitLevel;
    
    public String cycle;
    
    public String cycleValue;
    
    public String pricePlan;
    
    @Override
    public String toString() {
        return "AccumulatedFlowList{"
                + "accumulatedFlow="
                + accumulatedFlow
                + ", limitFlag='"
                + limitFlag
                + '\''
                + ", limitLevel='"
                + limitLevel
                + '\''
                + ", cycle='"
                + cycle
                + '\''
                + ", cycleValue='"
                + cycleValue
                + '\''
                + ", pricePlan='"
                + pricePlan
                + '\''
                + '}';
    }
}
