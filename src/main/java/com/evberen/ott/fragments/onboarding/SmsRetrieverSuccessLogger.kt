/*
 * Stateless singleton that logs the same SMS retriever success message when invoked, ignoring its
 * Void argument.
 */
package com.evberen.ott.fragments.onboarding

import common.Logger2

internal object SmsRetrieverSuccessLogger : (Void?) -> Unit {
    override fun invoke(p1: Void?) {
        Logger2.log("SmsRetriever", "Successfully")
    }

}
