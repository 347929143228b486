/*
 * Enforces ad display and click caps using counters stored through AdSharePreferenceUtil, and
 * treats a missing key as 0. isShowAd checks the global totals, and the isCanShow methods check
 * each placement's own counters. addAllShowAdNum and addAllClickAdNum increment the global totals.
 * Callers test the global cap and the placement cap together before counting anything, as
 * handleResultAdShowNum does, so neither counter moves once either cap is reached.
 */
package com.evdetra.speedbooster.core

import android.util.Log

object AllControl {
    //全部广告的展示与点击上限
    fun isShowAd(): Boolean {
        val allAdShowNum = if (AdSharePreferenceUtil.seek("allAdShowNum")) {
            AdSharePreferenceUtil.adSpManager.getInt("allAdShowNum", 0)
        } else {
            0
        }
        val allAdClickNum = if (AdSharePreferenceUtil.seek("allAdClickNum")) {
            AdSharePreferenceUtil.adSpManager.getInt("allAdClickNum", 0)
        } else {
            0
        }
        return allAdShowNum < 40 && allAdClickNum < 8
    }

    /**
     * The flash placement passes with fewer than 10 shows and fewer than 2 clicks, so one recorded
     * click still allows it but a second click blocks it.
     */
    fun isCanShowFlashAd(): Boolean {
        val flashAdShowNum = if (AdSharePreferenceUtil.seek("flashAdShowNum")) {
            AdSharePreferenceUtil.adSpManager.getInt("flashAdShowNum", 0)
        } else {
            0
        }
        val flashAdClickNum = if (AdSharePreferenceUtil.seek("flashAdClickNum")) {
            AdSharePreferenceUtil.adSpManager.getInt("flashAdClickNum", 0)
        } else {
            0
        }
        return flashAdShowNum < 10 && flashAdClickNum < 2
    }

    /**
     * Reads the stored total (0 when the key is absent), adds one and writes it back, so 5 becomes
     * 6; the log line then reads the stored value again.
     */
    fun addAllShowAdNum() {
        val allAdShowNum = if (AdSharePreferenceUtil.seek("allAdShowNum")) {
            AdSharePreferenceUtil.adSpManager.getInt("allAdShowNum", 0)
        } else {
            0
        } + 1
        AdSharePreferenceUtil.put("allAdShowNum", allAdShowNum)
        Log.i(
            "admob:",
            "all show ${
                if (AdSharePreferenceUtil.seek("allAdShowNum")) {
                    AdSharePreferenceUtil.adSpManager.getInt("allAdShowNum", 0)
                } else {
                    0
                }
            }"
        )
    }

    /**
     * Uses the same read, add one and write sequence as addAllShowAdNum, applied to the global
     * click total.
     */
    fun addAllClickAdNum() {
        val allAdClickNum = if (AdSharePreferenceUtil.seek("allAdClickNum")) {
            AdSharePreferenceUtil.adSpManager.getInt("allAdClickNum", 0)
        } else {
            0
        } + 1
        AdSharePreferenceUtil.put("allAdClickNum", allAdClickNum)
        Log.i(
            "admob:",
            "all click ${
                if (AdSharePreferenceUtil.seek("allAdClickNum")) {
                    AdSharePreferenceUtil.adSpManager.getInt("allAdClickNum", 0)
                } else {
                    0
                }
            }"
        )
    }

    /**
     * The main placement uses the same limits as the flash placement: fewer than 10 shows and
     * fewer than 2 clicks.
     */
    fun isCanShowMainAd(): Boolean {
        val mainAdShowNum = if (AdSharePreferenceUtil.seek("mainAdShowNum")) {
            AdSharePreferenceUtil.adSpManager.getInt("mainAdShowNum", 0)
        } else {
            0
        }
        val mainAdClickNum = if (AdSharePreferenceUtil.seek("mainAdClickNum")) {
            AdSharePreferenceUtil.adSpManager.getInt("mainAdClickNum", 0)
        } else {
            0
        }
        return mainAdShowNum < 10 && mainAdClickNum < 2
    }

    /**
     * Records one result-ad display only when both the global cap and the result cap allow it. The
     * global show total is incremented first, then resultAdShowNum. If either cap has been
     * reached, nothing is written.
     */
    fun handleResultAdShowNum() {
        if (isShowAd() && isCanShowResultAd()) {
            Log.i("admob:", "result:show")
            AllControl.addAllShowAdNum()
            AdSharePreferenceUtil.put(
                "resultAdShowNum",
                if (AdSharePreferenceUtil.seek("resultAdShowNum")) {
                    AdSharePreferenceUtil.adSpManager.getInt("resultAdShowNum", 0)
                } else {
                    0
                } + 1
            )
            Log.i(
                "admob:",
                "resultNative show ${
                    if (AdSharePreferenceUtil.seek("resultAdShowNum")) {
                        AdSharePreferenceUtil.adSpManager.getInt("resultAdShowNum", 0)
                    } else {
                        0
                    }
                }"
            )
        }
    }

    /**
     * The result placement is limited to fewer than 10 shows and fewer than 2 clicks, read from
     * its own keys.
     */
    fun isCanShowResultAd(): Boolean {
        val resultAdShowNum = if (AdSharePreferenceUtil.seek("resultAdShowNum")) {
            AdSharePreferenceUtil.adSpManager.getInt("resultAdShowNum", 0)
        } else {
            0
        }
        val resultAdClickNum = if (AdSharePreferenceUtil.seek("resultAdClickNum")) {
            AdSharePreferenceUtil.adSpManager.getInt("resultAdClickNum", 0)
        } else {
            0
        }
        return resultAdShowNum < 10 && resultAdClickNum < 2
    }

    /**
     * The step placement uses the same limits and returns true when neither of its keys has been
     * stored yet.
     */
    fun isCanShowStepAd(): Boolean {
        val stepAdShowNum = if (AdSharePreferenceUtil.seek("stepAdShowNum")) {
            AdSharePreferenceUtil.adSpManager.getInt("stepAdShowNum", 0)
        } else {
            0
        }
        val stepAdClickNum = if (AdSharePreferenceUtil.seek("stepAdClickNum")) {
            AdSharePreferenceUtil.adSpManager.getInt("stepAdClickNum", 0)
        } else {
            0
        }
        return stepAdShowNum < 10 && stepAdClickNum < 2
    }
}
