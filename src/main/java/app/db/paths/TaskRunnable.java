/*
 * Runs one of six background jobs picked by kind, using up to three stored objects as target,
 * input and extra. The jobs finish a work id with a future's boolean, apply constraint proxy flags
 * from a broadcast intent, pass a payment outcome to a processor, build and send a telemetry log
 * record, acknowledge a received message and attach a latch listener to the result, or load a
 * value and post it to a handler. run() has no return value, so results leave only through the
 * objects it calls.
 */
package app.db.paths;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.work.impl.background.systemalarm.ConstraintProxy$BatteryChargingProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxy$BatteryNotLowProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxy$NetworkStateProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxy$StorageNotLowProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxyUpdateReceiver;

import app.work.WorkLog;

import components.ComponentToggle;

import consumers.ValueConsumer;

import defaults.LocaleDefaults;

import futures.FutureValue;

import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;

import loading.ValueLoader;

import locale.LocaleSet;

import messaging.MessageChannel;
import messaging.MessageEnvelope;
import messaging.MessageExecutors;
import messaging.MessageRequest;

import outcome.Outcome;

import posting.DeliveryTask;

import records.EventDetails;
import records.LocaleDefault;
import records.LogEvent;
import records.LogRecord;
import records.WorkId;

import shared.ArraySeq;
import shared.EventName;
import shared.SeqBase;
import shared.SeqCursor;
import shared.SourceInfo;
import shared.StringSupport;
import shared.TelemetryLogger;

import sync.LatchListener;

import tasks.TaskFactory;
import tasks.TaskResult;

import uikit.ConfigurationLocales;

public final class TaskRunnable implements Runnable {
    /**
     * Not final, so the three slots can be filled after the single-int constructor, which leaves
     * them null.
     */
    public Object first;
    public Object second;
    public Object third;
    public final int kind;

    public TaskRunnable(int i) {
        this.kind = i;
    }

    public TaskRunnable(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    /**
     * Fixes kind 3, the telemetry job, with logger, event and tag in the slots case 3 reads.
     */
    public TaskRunnable(TelemetryLogger logger, LogEvent event, String str) {
        this.kind = 3;
        this.first = logger;
        this.second = event;
        this.third = str;
    }

    @Override
    public final void run() {
        ArraySeq languageTags;
        int i = this.kind;
        Object extra = this.third;
        Object input = this.second;
        Object target = this.first;
        // Defaults shared by the cases: flag feeds case 0, productId stays null unless the message
        // carries a product id, and index starts the locale loop at 0.
        boolean flag = true;
        Object productId = null;
        int index = 0;
        switch (i) {
            case 0:
                AuthRefresher authRefresher = (AuthRefresher) target;
                WorkId workId = (WorkId) input;
                FutureValue future = (FutureValue) extra;
                try {
                    // If get() is interrupted or the future failed, the exception is dropped and
                    // flag keeps its true default, so completion is still reported with true.
                    flag = ((Boolean) future.get()).booleanValue();
                } catch (InterruptedException | ExecutionException unused) {
                }
                authRefresher.complete(workId, flag);
                return;
            case 1:
                // Slots are reversed relative to case 0: the intent is first and the pending
                // result third.
                BroadcastReceiver.PendingResult pendingResult = (BroadcastReceiver.PendingResult) extra;
                Context context = (Context) input;
                Intent intent = (Intent) target;
                try {
                    // Each flag defaults to false when its extra is absent, and that false is
                    // passed to the matching toggle below.
                    boolean booleanExtra = intent.getBooleanExtra("KEY_BATTERY_NOT_LOW_PROXY_ENABLED", false);
                    boolean booleanExtra2 = intent.getBooleanExtra("KEY_BATTERY_CHARGING_PROXY_ENABLED", false);
                    boolean booleanExtra3 = intent.getBooleanExtra("KEY_STORAGE_NOT_LOW_PROXY_ENABLED", false);
                    boolean booleanExtra4 = intent.getBooleanExtra("KEY_NETWORK_STATE_PROXY_ENABLED", false);
                    StringBuilder m = new StringBuilder("Updating proxies: (BatteryNotLowProxy (").append(booleanExtra).append("), BatteryChargingProxy (").append(booleanExtra2).append("), StorageNotLowProxy (");
                    m.append(booleanExtra3);
                    m.append("), NetworkStateProxy (");
                    m.append(booleanExtra4);
                    m.append("), ");
                    WorkLog.get().debug(ConstraintProxyUpdateReceiver.a, m.toString());
                    ComponentToggle.setEnabled(context, ConstraintProxy$BatteryNotLowProxy.class, booleanExtra);
                    ComponentToggle.setEnabled(context, ConstraintProxy$BatteryChargingProxy.class, booleanExtra2);
                    ComponentToggle.setEnabled(context, ConstraintProxy$StorageNotLowProxy.class, booleanExtra3);
                    ComponentToggle.setEnabled(context, ConstraintProxy$NetworkStateProxy.class, booleanExtra4);
                } finally {
                    // Finishing in finally ends the broadcast even if logging or a toggle throws,
                    // so an exception cannot leave the pending result unfinished.
                    pendingResult.finish();
                }
                return;
            case 2:
                ((CardFormState) target).processor.process((PaymentCallback) input, (Outcome) extra);
                return;
            case 3:
                TelemetryLogger logger = (TelemetryLogger) target;
                LogEvent event = (LogEvent) input;
                EventName eventName = EventName.INPUT_IMAGE_CONSTRUCTION;
                String str = (String) extra;
                EventDetails details = (EventDetails) event.details;
                details.type = eventName;
                SourceInfo sourceInfo = (SourceInfo) details.source;
                // Falls back to NA when the source is missing or its label is null or empty.
                String str2 = "NA";
                if (sourceInfo != null) {
                    String str3 = sourceInfo.label;
                    int level = StringSupport.LEVEL;
                    if (str3 != null && !str3.isEmpty()) {
                        str2 = str3;
                    }
                }
                String str4 = str2;
                LogRecord record = new LogRecord(0);
                record.source = logger.source;
                record.sourceDetail = logger.sourceDetail;
                // The tag list is built once from the system configuration and cached in a static
                // field; the class lock keeps two threads from building it at the same time.
                synchronized (TelemetryLogger.class) {
                    languageTags = TelemetryLogger.languageTags;
                    if (languageTags == null) {
                        LocaleSet configurationCompat = ConfigurationLocales.locales(Resources.getSystem().getConfiguration());
                        Object[] objArr = new Object[4];
                        int count = 0;
                        while (index < configurationCompat.size()) {
                            Locale locale = configurationCompat.get(index);
                            LocaleDefault localeDefault = LocaleDefaults.DEFAULT;
                            String languageTag = locale.toLanguageTag();
                            languageTag.getClass();
                            count++;
                            // Growth follows a one-and-a-half-plus-one rule: adding the fifth tag
                            // to the 4-slot array gives 4 + 2 + 1 = 7 slots.
                            if (objArr.length < count) {
                                int length = objArr.length + (objArr.length >> 1) + 1;
                                // If that is still too small, the size becomes twice the highest
                                // power of two not above count - 1; for example, count 9 gives 16.
                                if (length < count) {
                                    int highestOneBit = Integer.highestOneBit(count - 1);
                                    length = highestOneBit + highestOneBit;
                                }
                                // An int overflow in the growth sum turns negative and is clamped
                                // to Integer.MAX_VALUE.
                                if (length < 0) {
                                    length = Integer.MAX_VALUE;
                                }
                                objArr = Arrays.copyOf(objArr, length);
                            }
                            objArr[count - 1] = languageTag;
                            index++;
                        }
                        SeqCursor cursor = SeqBase.EMPTY_CURSOR;
                        // No locales yields the shared empty sequence; otherwise the array is
                        // wrapped together with its filled count.
                        languageTags = count == 0 ? ArraySeq.EMPTY : new ArraySeq(count, objArr);
                        TelemetryLogger.languageTags = languageTags;
                    }
                }
                record.languages = languageTags;
                record.enabled = Boolean.TRUE;
                record.label = str4;
                record.tag = str;
                // An explicit variant override wins over the logger's default variant.
                record.variant = logger.variantOverride.isPresent() ? (String) logger.variantOverride.get() : logger.defaultVariant.value();
                record.code = 10;
                record.extra = logger.extra;
                // The record is attached to the event before the event goes to the sink.
                event.record = record;
                logger.sink.send(event);
                return;
            case 4:
                MessageEnvelope envelope = (MessageEnvelope) input;
                Intent intent2 = envelope.intent;
                // The message id is read from the prefixed key first, and from plain message_id if
                // that is absent.
                String stringExtra = intent2.getStringExtra("google.message_id");
                if (stringExtra == null) {
                    stringExtra = intent2.getStringExtra("message_id");
                }
                TaskResult result;
                // Without an id, no request is sent and the result is one already completed with
                // null; the latch listener is still attached below.
                if (TextUtils.isEmpty(stringExtra)) {
                    result = TaskFactory.forResult(null);
                } else {
                    Bundle bundle = new Bundle();
                    Intent intent3 = envelope.intent;
                    String stringExtra2 = intent3.getStringExtra("google.message_id");
                    if (stringExtra2 == null) {
                        stringExtra2 = intent3.getStringExtra("message_id");
                    }
                    bundle.putString("google.message_id", stringExtra2);
                    Intent intent4 = envelope.intent;
                    // The product id is added only when the intent actually carries it, so a
                    // missing extra is not sent as 0.
                    if (intent4.hasExtra("google.product_id")) {
                        productId = Integer.valueOf(intent4.getIntExtra("google.product_id", 0));
                    }
                    if (productId != null) {
                        bundle.putInt("google.product_id", ((Integer) productId).intValue());
                    }
                    Context context2 = (Context) target;
                    bundle.putBoolean("supports_message_handled", true);
                    MessageChannel channel = MessageChannel.getInstance(context2);
                    int messageId;
                    // Taking and incrementing nextId under the channel's lock gives each request
                    // from concurrent runs a distinct id.
                    synchronized (channel) {
                        messageId = channel.nextId;
                        channel.nextId = messageId + 1;
                    }
                    result = channel.send(new MessageRequest(messageId, 2, bundle, 0));
                }
                CountDownLatch countDownLatch = (CountDownLatch) extra;
                result.addListener(MessageExecutors.EXECUTOR, new LatchListener(countDownLatch));
                return;
            default:
                Object loaded = null;
                try {
                    // Any exception from the loader is dropped and null is posted instead, so a
                    // DeliveryTask is still posted.
                    loaded = ((ValueLoader) target).call();
                } catch (Exception e2) {
                }
                ValueConsumer consumer = (ValueConsumer) input;
                ((Handler) extra).post(new DeliveryTask(20, consumer, loaded));
                return;
        }
    }
}
