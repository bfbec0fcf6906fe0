package model;

import network2.StatusCallback;

public interface PaymentProvider {
    VersionInfo getRequest();

    void submitRequest(String firstValue, String secondValue, StatusCallback callback, String tag);
}
