// Stands in for the Tencent route/place search SDK's result base.
package com.tencent.lbssearch.httpresponse;

public class BaseObject {
    public int status;
    public String message;
}
