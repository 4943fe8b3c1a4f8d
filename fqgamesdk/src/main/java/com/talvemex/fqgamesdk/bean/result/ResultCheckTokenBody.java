package com.talvemex.fqgamesdk.bean.result;

/**
 * Body type of the checkToken answer. Callers read only the answer's head, so no field is
 * mapped; Gson skips the keys it does not know.
 */
public class ResultCheckTokenBody {
}
