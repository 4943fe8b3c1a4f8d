package com.talvemex.fqgamesdk.bean.req;

/**
 * Body of the request for the server's list of user names. It carries no fields: the header
 * says who asks, and the verification code signs the timestamp alone.
 */
public class ReqGetNameListBody {
}
