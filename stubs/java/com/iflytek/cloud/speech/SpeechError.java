// Stand-in for the iflytek speech SDK's SpeechError: the app reads nothing from it; not the SDK.
package com.iflytek.cloud.speech;

public class SpeechError {
}
