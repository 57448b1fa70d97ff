/*
 * Listens for the SMS Retriever broadcast and reads its status extra. On success it takes the
 * first four-digit run from the message text and passes it to the current OTP verification screen,
 * if one exists. A timeout is only logged, and other status codes do nothing.
 */
package com.evberen.ott.messaging.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.evberen.ott.fragments.onboarding.NewOTPVerificationFragment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import common.Logger2;

/**
 * Broadcast Receiver to receive SMS details of OTP.
 */
public class SMSBroadcastReceiver extends BroadcastReceiver
{

    /**
     * Filtering out the OTP from SMS message
     * @param message
     * @return otp( type String )
     */
    private String extractOtp(String message) {
        // Stays empty when no four-digit run is found, so the caller's emptiness check skips the
        // fill.
        String otp = "";

        // The group matches either nothing or the start of input, so find() returns the first four
        // digits anywhere in the text; "Code 123456" gives "1234".
        Pattern pattern = Pattern.compile("(|^)\\d{4}");
        Matcher matcher = pattern.matcher(message);
        if (matcher.find()) {
            otp = matcher.group(0);
            Logger2.log("msgBody", otp);
        }
        return otp;

    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Logger2.log("SmsRetriever", "onReceive");
        if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction()))
        {
            Bundle extras = intent.getExtras();
            if (extras == null)
            {
                return;
            }
            Status status;
            // A missing status extra leaves status null, and the broadcast is then ignored.
            if (intent.hasExtra(SmsRetriever.EXTRA_STATUS)) {
                status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
            } else {
                status = null;
            }

            if (status != null)
            {
                switch (status.getStatusCode())
                {
                    case CommonStatusCodes.SUCCESS:
                        // Extract the one-time code from the message and hand it to the OTP screen.
                        Logger2.log("SmsRetriever", "SUCCESS");
                        final String message = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);

                        // extractOtp builds a fresh string on each call but returns the same value
                        // each time, and it never returns null.
                        if (NewOTPVerificationFragment.getInstance2() != null && message != null && !message.isEmpty() && extractOtp(message) != null && !extractOtp(message).isEmpty()) {
                            NewOTPVerificationFragment.getInstance2().fillOtpFromSms(extractOtp(message));
                        }

                        break;
                    case CommonStatusCodes.TIMEOUT:
                        // Waiting for SMS timed out
                        Logger2.log("SmsRetriever", "TIMEOUT");
                        break;
                }
            }
        }
    }

}
