package com.talvemex.fqgamesdk.bean.req;

/**
 * Body type of the googleCheckPay answer. Callers read only the answer's head, so no field is
 * mapped; Gson skips the keys it does not know.
 */
public class ReqGoogleCheckBody {
}
