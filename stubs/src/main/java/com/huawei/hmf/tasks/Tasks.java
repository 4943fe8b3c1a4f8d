// Stand-in for Huawei HMF tasks: builds finished tasks for the other HMS stand-ins.
package com.huawei.hmf.tasks;

public final class Tasks {
    private Tasks() {
    }

    public static <TResult> Task<TResult> fromResult(TResult result) {
        return new Task<TResult>(result, null) { };
    }

    public static <TResult> Task<TResult> fromException(Exception e) {
        return new Task<TResult>(null, e) { };
    }
}
