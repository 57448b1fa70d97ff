/*
 * Stateless singleton that logs an SMS retriever success message when invoked; its Void argument
 * is ignored.
 */
package com.evberen.ott.fragments.onboarding

import common.Logger2

internal object SignInSmsRetrieverLogger : (Void?) -> Unit {
    override fun invoke(p1: Void?) {
        Logger2.log("SmsRetriever", "Successfully")
    }

}
