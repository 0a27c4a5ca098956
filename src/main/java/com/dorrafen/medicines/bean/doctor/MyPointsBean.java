/*
 * My points response: description holds three int scores and a total wrapped in its own
 * TotalScoreBean object.
 */
package com.dorrafen.medicines.bean.doctor;

import com.dorrafen.medicines.bean.base.BaseStatusBean;

import java.io.Serializable;

/**
 * 我的积分
 */
public class MyPointsBean extends BaseStatusBean implements Serializable {

    private DescriptionBean description;

    public DescriptionBean getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "MyPointsBean{" +
                "description=" + description +
                '}';
    }

    public static class DescriptionBean {
        /**
         * Scores that are never filled read as 0, the int default.
         */
        private int score1;
        private int score2;
        private int score3;
        /**
         * The total sits one level deeper than the scores, so reading it takes
         * getDescription().getTotalScore().getTotalScore(), and each step may be null; nothing
         * here ties it to score1 through score3.
         */
        private TotalScoreBean totalScore;

        public int getScore1() {
            return score1;
        }

        public int getScore2() {
            return score2;
        }

        public int getScore3() {
            return score3;
        }

        public TotalScoreBean getTotalScore() {
            return totalScore;
        }

        public static class TotalScoreBean {
            private int totalScore;

            public int getTotalScore() {
                return totalScore;
            }
        }
    }
}
