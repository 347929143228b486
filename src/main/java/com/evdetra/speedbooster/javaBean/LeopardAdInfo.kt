/*
 * Serializable holder for four string lists, compared and hashed by the contents of all four.
 */
package com.evdetra.speedbooster.javaBean

import java.io.Serializable
import java.util.ArrayList

class LeopardAdInfo: Serializable {
    /**
     * Each list starts empty and is read-only from Kotlin; no constructor or setter here fills
     * them.
     */
    val LP_qid_inter: List<String> = ArrayList<String>()
    val LP_home_na: List<String> = ArrayList<String>()
    val LP_lianjie_inter: List<String> = ArrayList<String>()
    val LP_jieg_na: List<String> = ArrayList<String>()

    override fun toString(): String {
        return "LeopardAdInfo(LP_qid_inter=$LP_qid_inter, LP_home_na=$LP_home_na, LP_lianjie_inter=$LP_lianjie_inter, LP_jieg_na=$LP_jieg_na)"
    }

    /**
     * Two instances are equal when all four lists hold equal elements in the same order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LeopardAdInfo) return false

        if (LP_qid_inter != other.LP_qid_inter) return false
        if (LP_home_na != other.LP_home_na) return false
        if (LP_lianjie_inter != other.LP_lianjie_inter) return false
        if (LP_jieg_na != other.LP_jieg_na) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the list hashes in field order with the 31 multiplier, so instances that are
        // equal by equals hash alike.
        var result = LP_qid_inter.hashCode()
        result = 31 * result + LP_home_na.hashCode()
        result = 31 * result + LP_lianjie_inter.hashCode()
        result = 31 * result + LP_jieg_na.hashCode()
        return result
    }


}
