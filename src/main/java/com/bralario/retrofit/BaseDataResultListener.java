package com.bralario.retrofit;

/**
 * Receives what a request reports: its status ("QUERYSTATUSLOADING", "QUERYSTATUSSUCCESS",
 * "QUERYSTATUSFAILED", "QUERYSTATUSEMPTY"), its data and its error message.
 * Java, so that models may call both setQueryStatus(s) and queryStatus = s.
 */
public interface BaseDataResultListener<T> {

    String getQueryStatus();

    void setQueryStatus(String queryStatus);

    T getResultData();

    void setResultData(T resultData);

    String getErrorMsg();

    void setErrorMsg(String errorMsg);
}
