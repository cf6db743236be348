/*
 * Turns a Kotlin Result into a list that is passed to a ResultSink; the constructor's index
 * chooses how the result is shaped. On failure, the sink gets a three-entry error list: the
 * exception's simple class name, its toString text, and a line holding the cause and Android's
 * stack trace string. On success, indexes 0 to 2 send Lists.single(null) and discard the value.
 * Indexes 3 to 7 unwrap the value with ResultValues.getOrNull, cast it to the type that index
 * expects, and pass it to Lists.single. From index 6 upward, an ApiException is reported by its
 * own code and message instead of by class name.
 */
package unnamed;

import android.util.Log;

import java.util.List;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ResultCallback implements Function1<Object, Object> {
    /**
     * Selects the branch in invoke. Indexes 0 to 7 have their own cases, and any other value,
     * negatives included, goes to the default case.
     */
    public final int index;
    /**
     * Receives exactly one send call per invoke, whether the result succeeded or failed.
     */
    public final ResultSink target;

    public ResultCallback(int i, ResultSink resultSink) {
        this.index = i;
        this.target = resultSink;
    }

    /**
     * Checks for a failure first and sends only one list. It always returns Unit.INSTANCE, as
     * Kotlin callers of Function1 expect.
     */
    @Override
    public final Object invoke(Object obj) {
        int i = this.index;
        ResultSink resultSink = this.target;
        Result result = (Result) obj;
        switch (i) {
            case 0: {
                Throwable error = ResultValues.exceptionOrNull(result);
                if (error != null) {
                    // For example, a failure of `IllegalStateException("busy")` with no cause
                    // sends "IllegalStateException", "java.lang.IllegalStateException: busy" and
                    // "Cause: null, Stacktrace: " followed by the trace.
                    resultSink.send(Lists.of(error.getClass().getSimpleName(), error.toString(), "Cause: " + error.getCause() + ", Stacktrace: " + Log.getStackTraceString(error)));
                } else {
                    resultSink.send(Lists.single(null));
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Throwable error = ResultValues.exceptionOrNull(result);
                if (error != null) {
                    resultSink.send(Lists.of(error.getClass().getSimpleName(), error.toString(), "Cause: " + error.getCause() + ", Stacktrace: " + Log.getStackTraceString(error)));
                } else {
                    resultSink.send(Lists.single(null));
                }
                return Unit.INSTANCE;
            }
            case 2: {
                Throwable error = ResultValues.exceptionOrNull(result);
                if (error != null) {
                    resultSink.send(Lists.of(error.getClass().getSimpleName(), error.toString(), "Cause: " + error.getCause() + ", Stacktrace: " + Log.getStackTraceString(error)));
                } else {
                    resultSink.send(Lists.single(null));
                }
                return Unit.INSTANCE;
            }
            case 3: {
                Throwable error = ResultValues.exceptionOrNull(result);
                if (error != null) {
                    resultSink.send(Lists.of(error.getClass().getSimpleName(), error.toString(), "Cause: " + error.getCause() + ", Stacktrace: " + Log.getStackTraceString(error)));
                } else {
                    Object value = ResultValues.getOrNull(result);
                    // The cast fails with ClassCastException if the success value is a non-null
                    // object that is not a List. Cases 4 and 5 do the same check for ResponseModel
                    // and RequestModel.
                    resultSink.send(Lists.single((List) value));
                }
                return Unit.INSTANCE;
            }
            case 4: {
                Throwable error = ResultValues.exceptionOrNull(result);
                if (error != null) {
                    resultSink.send(Lists.of(error.getClass().getSimpleName(), error.toString(), "Cause: " + error.getCause() + ", Stacktrace: " + Log.getStackTraceString(error)));
                } else {
                    Object value = ResultValues.getOrNull(result);
                    resultSink.send(Lists.single((ResponseModel) value));
                }
                return Unit.INSTANCE;
            }
            case 5: {
                Throwable error = ResultValues.exceptionOrNull(result);
                if (error != null) {
                    resultSink.send(Lists.of(error.getClass().getSimpleName(), error.toString(), "Cause: " + error.getCause() + ", Stacktrace: " + Log.getStackTraceString(error)));
                } else {
                    Object value = ResultValues.getOrNull(result);
                    resultSink.send(Lists.single((RequestModel) value));
                }
                return Unit.INSTANCE;
            }
            case 6: {
                Throwable error = ResultValues.exceptionOrNull(result);
                if (error != null) {
                    List list;
                    if (error instanceof ApiException) {
                        ApiException apiError = (ApiException) error;
                        // The third entry is null, so the receiving side can tell an API error
                        // apart from a generic failure, which always carries a cause and stack
                        // trace text.
                        list = Lists.of(apiError.code, apiError.message, null);
                    } else {
                        list = Lists.of(error.getClass().getSimpleName(), error.toString(), "Cause: " + error.getCause() + ", Stacktrace: " + Log.getStackTraceString(error));
                    }
                    resultSink.send(list);
                } else {
                    Object value = ResultValues.getOrNull(result);
                    resultSink.send(Lists.single((List) value));
                }
                return Unit.INSTANCE;
            }
            case 7: {
                Throwable error = ResultValues.exceptionOrNull(result);
                if (error != null) {
                    List list;
                    if (error instanceof ApiException) {
                        ApiException apiError = (ApiException) error;
                        list = Lists.of(apiError.code, apiError.message, null);
                    } else {
                        list = Lists.of(error.getClass().getSimpleName(), error.toString(), "Cause: " + error.getCause() + ", Stacktrace: " + Log.getStackTraceString(error));
                    }
                    resultSink.send(list);
                } else {
                    Object value = ResultValues.getOrNull(result);
                    resultSink.send(Lists.single((List) value));
                }
                return Unit.INSTANCE;
            }
            // Handles every index above 7 or below 0 exactly like cases 6 and 7.
            default: {
                Throwable error = ResultValues.exceptionOrNull(result);
                if (error != null) {
                    List list;
                    if (error instanceof ApiException) {
                        ApiException apiError = (ApiException) error;
                        list = Lists.of(apiError.code, apiError.message, null);
                    } else {
                        list = Lists.of(error.getClass().getSimpleName(), error.toString(), "Cause: " + error.getCause() + ", Stacktrace: " + Log.getStackTraceString(error));
                    }
                    resultSink.send(list);
                } else {
                    Object value = ResultValues.getOrNull(result);
                    resultSink.send(Lists.single((List) value));
                }
                return Unit.INSTANCE;
            }
        }
    }
}
