package com.telverio.renraria.app.activity;

/**
 * Uploads the attempt's answer sheets again ("isRetry"): the sheets sent now replace those sent
 * before. It works as SelectQuizFileActivity does.
 */
public class SubmitScanneAnswerActivity extends SelectQuizFileActivity {
}
