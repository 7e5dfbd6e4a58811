package com.galnonex.galnonex33.network.bean;

import com.galnonex.galnonex33.activity.ScMyCoinActivity;

import java.io.Serializable;
import java.util.List;

/**
 * The user's coin records and the coin rules (/rest/v1/coin/queryCoinInfo). The rules are HTML.
 */
public class ScCoinInfoBean implements Serializable {
    private PointDetailList yzPointDetailList;
    private CoinInfo coinInfo;

    public PointDetailList getYzPointDetailList() {
        return yzPointDetailList;
    }

    public CoinInfo getCoinInfo() {
        return coinInfo;
    }

    public static class PointDetailList implements Serializable {
        private List<PointDetail> data;

        public List<PointDetail> getData() {
            return data;
        }
    }

    /**
     * One coin record, shown as a row of the coin list: what it was for, when, and how many coins
     * (e.g. "+10").
     */
    public static class PointDetail implements ScMyCoinActivity.CoinItem, Serializable {
        private String description;
        private String createTime;
        private String amount;

        @Override
        public String getFirst() {
            return description;
        }

        @Override
        public String getSecond() {
            return createTime;
        }

        @Override
        public String getThird() {
            return amount;
        }
    }

    public static class CoinInfo implements Serializable {
        private String coinRule;
        private String coinUseRule;

        public String getCoinRule() {
            return coinRule;
        }

        public String getCoinUseRule() {
            return coinUseRule;
        }
    }
}
