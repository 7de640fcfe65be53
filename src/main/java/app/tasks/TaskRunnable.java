/*
 * Runs one of many unrelated deferred jobs, chosen by the integer kind, against four untyped slots
 * that each job casts to the types it expects. The jobs close RPC streams and notify their
 * listeners, release reference-counted shared resources, start ad loads, and start an insets
 * animation. They also open a non-blocking socket connection, complete request callbacks, record
 * Worker progress in a database, drive cascading menus, serve a local file through an event loop,
 * and hand measurement work to a service client. The constructor used decides which slot holds
 * which argument, so a caller must pair the right constructor with the slot layout its kind reads.
 * Some measurement jobs queue another instance of this class to run once the service client is
 * connected.
 */
package app.tasks;

import adclient.RequestParcel;

import ads.AdLoadRequest;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.MenuItem;
import android.view.View;

import androidx.work.impl.WorkDatabase;

import appopen.AppOpenLoadCallback;

import async.DataBuffer;
import async.EventLoop;
import async.Future;
import async.GetFileRequest;

import availability.ApiAvailability;

import callback.ConnectCallback;

import com.google.android.gms.common.internal.M_2;
import com.google.android.gms.internal.ads.zzbbz;
import com.google.android.gms.internal.ads.zzbns;
import com.google.android.gms.internal.ads.zzbvs;
import com.google.android.gms.internal.ads.zzbys;
import com.google.android.gms.internal.ads.zzbzd;
import com.google.android.gms.internal.ads.zzduc;
import com.google.android.gms.internal.measurement.zzdd;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import concurrent.SettableResult;

import db.Database;

import forwarding.EventForwarder;

import futures.SimpleResultFuture;

import http.HttpRequest;

import insets.InsetsAnimation;
import insets.InsetsAnimationHelper;

import interstitial.InterstitialLoadCallback;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.ArrayDeque;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import measurement.AppInfo;
import measurement.EventFactory;
import measurement.EventRecord;
import measurement.EventScope;
import measurement.MeasurementComponent;
import measurement.MeasurementHost;
import measurement.MeasurementService;
import measurement.QueryTask;
import measurement.ServiceClient;

import measurementtasks.ResultQueryTask;

import measurementutil.MeasurementUtils;

import menu.CascadingMenuInfo;
import menu.CascadingPopup;
import menu.MenuModel;

import model.AnimationBounds;
import model.InsertAdapter;
import model.ProgressDao;
import model.PurchaseRequest;
import model.WorkSpecRecord;

import popup.MenuHoverHandler;

import progress.ProgressUpdater;

import requests.LoadResult;
import requests.LoaderContext;
import requests.RequestCallback;
import requests.RequestContext;

import results.ResultCallback;

import rewarded.RewardedLoadCallback;

import rewardedinterstitial.RewardedInterstitialLoadCallback;

import rpc.CallHeaders;
import rpc.CallStatus;

import runnables.DispatchRunnable;

import transport.BufferedStream;
import transport.DeliveryState;
import transport.ResourceEntry;
import transport.SharedResource;
import transport.SharedResourceRegistry;
import transport.StreamCloser;
import transport.StreamWrapper;

import util.RecordingActionsKt;

import work.Logger;
import work.ProgressData;

/**
 * A single Runnable type serves every job; run() reads only the slots its kind needs and casts
 * them unchecked, so a slot of the wrong type fails with ClassCastException when the job runs, not
 * when it is built.
 */
public final class TaskRunnable implements Runnable {
    // Selects which task run() performs.
    public final int kind;

    /**
     * Untyped argument slots whose meaning depends entirely on kind; slots a kind does not read
     * may hold anything, including null.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    // The boolean only selects this overload; its value is not used.
    public TaskRunnable(int kind, Object object1, Object object2, Object object3, Object object4, boolean marker) {
        // Rotates the arguments: the first one lands in fourth and the rest shift into first,
        // second and third, which fits kinds whose main receiver is read from fourth, such as kind
        // 18 as built by kind 14.
        this.kind = kind;
        this.fourth = object1;
        this.first = object2;
        this.second = object3;
        this.third = object4;
    }

    /**
     * Stores the arguments in order; the int parameter named first is the kind, not the first
     * slot.
     */
    public TaskRunnable(Object object1, Object object2, Object object3, Object object4, int first) {
        this.kind = first;
        this.first = object1;
        this.second = object2;
        this.third = object3;
        this.fourth = object4;
    }

    /**
     * Every kind from 0 to 19 has its own case; any other value falls into the default
     * interstitial ad load.
     */
    @Override
    public final void run() {
        switch (this.kind) {
            // Drains the third slot's queue and then the fourth's through the same state object,
            // tagging them "to" and "of"; the order of the two calls is the order the queues are
            // processed.
            case 0:
                ((RecordingState) this.first).drainQueue((zzduc) this.second, (ArrayDeque) this.third, "to");
                ((RecordingState) this.first).drainQueue((zzduc) this.second, (ArrayDeque) this.fourth, "of");
                break;
            case 1:
                ((StreamCloser) this.fourth).closeStream((CallStatus) this.first, (DeliveryState) this.second, (CallHeaders) this.third);
                return;
            // Hands close status, delivery state and headers straight to the wrapper's listener
            // without touching the stream object itself.
            case 2:
                ((StreamWrapper) this.fourth).listener.onClosed((CallStatus) this.first, (DeliveryState) this.second, (CallHeaders) this.third);
                return;
            case 3: {
                BufferedStream stream = (BufferedStream) this.fourth;
                // The flag is set before the listener runs, so any check of it made during
                // onClosed already sees the stream as closed.
                stream.listenerClosed = true;
                stream.listener.onClosed((CallStatus) this.first, (DeliveryState) this.second, (CallHeaders) this.third);
                return;
            }
            case 4: {
                SharedResourceRegistry registry = (SharedResourceRegistry) this.fourth;
                // Holding the registry lock makes the zero-count check, the close and the removal
                // one step against other users of that lock, so an entry whose count rose above
                // zero before this runs is left open.
                synchronized (registry) {
                    if (((ResourceEntry) this.first).refCount == 0) {
                        try {
                            ((SharedResource) this.second).close(this.third);
                        } finally {
                            // Removal sits in finally, so the resource leaves the registry even
                            // when close throws; once no instances remain, the destroyer is shut
                            // down and the field cleared.
                            registry.instances.remove((SharedResource) this.second);
                            if (registry.instances.isEmpty()) {
                                registry.destroyer.shutdown();
                                registry.destroyer = null;
                            }
                        }
                    }
                }
                return;
            }
            case 5: {
                final RewardedLoadCallback loadCallback = (RewardedLoadCallback) this.fourth;
                Context context = (Context) this.first;
                String str = (String) this.second;
                AdLoadRequest readers = (AdLoadRequest) this.third;
                // Only IllegalStateException is caught here and reported with a label naming the
                // ad type; any other exception propagates out of run().
                try {
                    zzbys rewardedAdLoader = new zzbys(context, str);
                    RequestParcel requestData = readers.requestData;
                    rewardedAdLoader.zza(requestData, loadCallback);
                } catch (IllegalStateException e2) {
                    zzbvs.zza(context).zzg(e2, "RewardedAd.load");
                }
                return;
            }

            case 7: {
                ValueAnimator animator = (ValueAnimator) this.fourth;
                View view = (View) this.first;
                InsetsAnimation properties = (InsetsAnimation) this.second;
                AnimationBounds offsets = (AnimationBounds) this.third;
                // Start callbacks are dispatched before the animator starts, so listeners see the
                // start before the animator produces any update.
                InsetsAnimationHelper.dispatchStart(view, properties, offsets);
                animator.start();
                return;
            }
            case 8: {
                final Future future = (Future) this.first;
                // A cancelled future gets no socket at all; otherwise the callback is stored first
                // so it is already in place when the connection completes.
                if (!future.isCancelled()) {
                    future.connectCallback = (ConnectCallback) this.second;
                    SocketChannel socketChannel = null;
                    SelectionKey selectionKey = null;
                    try {
                        future.channel = SocketChannel.open();
                        socketChannel = future.channel;
                        // A channel must be non-blocking before a selector will accept it, and
                        // connect then returns at once; completion shows up as OP_CONNECT
                        // readiness on the loop's selector, where the attached future identifies
                        // the connection.
                        socketChannel.configureBlocking(false);
                        selectionKey = socketChannel.register((Selector) ((EventLoop) this.fourth).selectorHolder.selector,
                                SelectionKey.OP_CONNECT);
                        selectionKey.attach(future);
                        socketChannel.connect((InetSocketAddress) this.third);
                    } catch (Throwable th) {
                        if (selectionKey != null)
                            selectionKey.cancel();
                        RecordingActionsKt.closeQuietly(socketChannel);
                        future.complete(new RuntimeException(th), null, null);
                    }
                }
                return;
            }
            case 10: {
                final RequestCallback callback = (RequestCallback) this.first;
                final RequestContext requestContext = (RequestContext) this.fourth;
                // A non-null death reason means the owning context is gone; the callback is
                // finished instead of completed, so neither the error nor the result is delivered.
                String cancelDetail = requestContext.owner.getDeathReason();
                if (cancelDetail != null) {
                    callback.logger.log("context has died: " + cancelDetail);
                    callback.finish(true);
                } else {
                    Exception exn = (Exception) this.second;
                    // An error takes precedence: when second is non-null, the third slot is
                    // ignored even if it holds a value.
                    if (exn != null) {
                        callback.complete(exn, null, null);
                    } else {
                        callback.complete(null, this.third, null);
                    }
                }
                return;
            }

            // Same flow as the rewarded load, using the rewarded interstitial loader and its own
            // error label.
            case 6: {
                final RewardedInterstitialLoadCallback interstitialCallback = (RewardedInterstitialLoadCallback) this.fourth;
                Context context2 = (Context) this.first;
                String str2 = (String) this.second;
                AdLoadRequest readers2 = (AdLoadRequest) this.third;
                try {
                    zzbzd rewardedInterstitialLoader = new zzbzd(context2, str2);
                    RequestParcel requestData = readers2.requestData;
                    rewardedInterstitialLoader.zza(requestData, interstitialCallback);
                } catch (IllegalStateException e3) {
                    zzbvs.zza(context2).zzg(e3, "RewardedInterstitialAd.load");
                }
                return;
            }
            case 9: {
                // Records progress for a WorkSpec inside a transaction on the work database and
                // settles the future on each handled path, with null on success or with the thrown
                // error.
                SettableResult future = (SettableResult) this.third;
                UUID id = (UUID) this.first;
                String workSpecId = id.toString();
                ProgressData progress = (ProgressData) this.second;
                Logger.get().debug(ProgressUpdater.TAG, "Updating progress for " + id + " (" + progress + ")");
                ProgressUpdater updater = (ProgressUpdater) this.fourth;
                final WorkDatabase workDatabase = updater.database;
                workDatabase.beginTransaction();
                try {
                    WorkSpecRecord spec = workDatabase.workSpecDao().getWorkSpec(workSpecId);
                    // A missing WorkSpec is treated as an error, so it reaches the catch below and
                    // fails the future rather than quietly succeeding.
                    if (spec == null) {
                        throw new IllegalStateException("Calls to setProgressAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.");
                    }
                    // 2 is the running state.
                    if (spec.state == 2) {
                        // The progress row is written in a nested transaction on the DAO's own
                        // database, committed only if insert returns normally.
                        PurchaseRequest purchaseRequest = new PurchaseRequest(workSpecId, progress);
                        ProgressDao progressDao = workDatabase.workProgressDao();
                        Database progressDatabase = (Database) progressDao.database;
                        progressDatabase.assertNotSuspendingTransaction();
                        progressDatabase.beginTransaction();
                        try {
                            ((InsertAdapter) progressDao.insertAdapter).insert(purchaseRequest);
                            progressDatabase.setTransactionSuccessful();
                        } finally {
                            progressDatabase.endTransaction();
                        }
                    } else {
                        Logger.get().warning(ProgressUpdater.TAG, "Ignoring setProgressAsync(...). WorkSpec (" + workSpecId + ") is not in a RUNNING state.");
                    }
                    // The future is settled before the outer commit is marked, so a caller waiting
                    // on it can resume while the transaction is still open.
                    future.set(null);
                    workDatabase.setTransactionSuccessful();
                } catch (Throwable th2) {
                    // The error is logged and passed to the future; the outer transaction is never
                    // marked successful on this path, so the endTransaction below rolls it back,
                    // and if this handler itself throws, the transaction is ended before
                    // rethrowing.
                    try {
                        Logger.get().error(ProgressUpdater.TAG, "Error updating Worker progress", th2);
                        future.setException(th2);
                    } catch (Throwable th) {
                        workDatabase.endTransaction();
                        throw th;
                    }
                }
                // Reached after both the success path and the handled-error path, so the
                // transaction opened above is closed exactly once.
                workDatabase.endTransaction();
                return;
            }
            case 11: {
                // Builds and starts the app open loader in one step; an IllegalStateException is
                // reported under the app open label.
                AppOpenLoadCallback appOpenCallback = (AppOpenLoadCallback) this.fourth;
                Context context3 = (Context) this.first;
                String str3 = (String) this.second;
                AdLoadRequest adRequest = (AdLoadRequest) this.third;
                try {
                    RequestParcel requestData = adRequest.requestData;
                    new zzbbz(context3, str3, requestData, 3, appOpenCallback).zza();
                } catch (IllegalStateException e5) {
                    zzbvs.zza(context3).zzg(e5, "AppOpenAd.load");
                }
                return;
            }
            case 12: {
                CascadingMenuInfo nextInfo = (CascadingMenuInfo) this.first;
                // closeImmediately is raised only while the next submenu closes and lowered right
                // after, so the flag affects just that one close call.
                if (nextInfo != null) {
                    MenuHoverHandler hoverHandler = (MenuHoverHandler) this.fourth;
                    ((CascadingPopup) hoverHandler.popup).closeImmediately = true;
                    nextInfo.menu.close(false);
                    ((CascadingPopup) hoverHandler.popup).closeImmediately = false;
                }
                MenuItem menuItem = (MenuItem) this.second;
                // Only an enabled item with a submenu is acted on; for other items the job just
                // closes the previous submenu, if one was given.
                if (menuItem.isEnabled() && menuItem.hasSubMenu()) {
                    ((MenuModel) this.third).performItemAction(menuItem, null, 4);
                }
                return;
            }
            case 13: {
                // Rebuilds a java.net.URI from the request's URI text because File(URI) needs that
                // type; File(URI) throws IllegalArgumentException for a URI that is not an
                // absolute file URI.
                URI uri = URI.create(((HttpRequest) this.first).uri.toString());
                final File file = new File(uri);
                EventLoop eventLoop = (EventLoop) ((LoaderContext) this.second).client.eventLoop;
                final GetFileRequest getFileRequest = new GetFileRequest();
                getFileRequest.buffer = new DataBuffer();
                // The dispatch runnable is created before the request's fields are filled, but it
                // can only run after they are all set.
                DispatchRunnable dispatchRunnable = new DispatchRunnable(getFileRequest, 3);
                getFileRequest.eventLoop = eventLoop;
                getFileRequest.file = file;
                // Runs the request right away only when already on the loop thread.
                getFileRequest.deferred = eventLoop.thread != Thread.currentThread();
                // Off the loop thread the request is only marked deferred and nothing is posted to
                // the loop here.
                if (!getFileRequest.deferred) {
                    eventLoop.execute(dispatchRunnable);
                }
                ((ResultCallback) this.third).onResult(null, getFileRequest, null);
                // The length is read from disk at this moment; File.length gives 0 for a missing
                // file.
                long length = (int) file.length();
                HttpRequest downloadTask = (HttpRequest) this.first;
                final LoadResult loadResult = new LoadResult(getFileRequest, length, 2, null, downloadTask);
                ((SimpleResultFuture) this.fourth).setResult(null, loadResult);
                return;
            }
            case 14: {
                ServiceClient serviceClient = ((AppMeasurementDynamiteService) this.fourth).a.getServiceClient();
                serviceClient.checkOnWorkerThread();
                serviceClient.checkInitialized();
                MeasurementUtils utils = serviceClient.getUtils();
                // Status 0 means the service is usable; any other status ends the job by returning
                // an empty byte array to the result, so the waiting side still gets an answer.
                int status = ApiAvailability.INSTANCE.checkAvailability(((MeasurementHost) utils.host).context, 12451000);
                zzdd result = (zzdd) this.first;
                if (status != 0) {
                    serviceClient.getLogger().warn.log("Not bundling data. Service unavailable or out of date");
                    serviceClient.getUtils().returnBytes(result, new byte[0]);
                } else {
                    // Uses the rotating constructor, so the client lands in fourth, the event in
                    // first, the string in second and the result in third, exactly where kind 18
                    // reads them; that job runs only once the client is connected.
                    serviceClient.runWhenConnected(new TaskRunnable(18, serviceClient, (EventRecord) this.second, (String) this.third, result, false));
                }
                return;
            }
            case 15: {
                // Builds app info on the worker thread and queues a query that fills the atomic
                // reference once the service client is connected.
                ServiceClient serviceClient = ((MeasurementHost) ((MeasurementComponent) this.fourth).host).getServiceClient();
                serviceClient.checkOnWorkerThread();
                serviceClient.checkInitialized();
                AppInfo appInfo = serviceClient.buildAppInfo(false);
                serviceClient.runWhenConnected(new QueryTask(serviceClient, (AtomicReference) this.first, (String) this.second, (String) this.third, appInfo));
                return;
            }
            case 16: {
                // Same shape as kind 15, but the queued query reports to the result object in the
                // first slot instead of an atomic reference.
                ServiceClient serviceClient = ((AppMeasurementDynamiteService) this.fourth).a.getServiceClient();
                serviceClient.checkOnWorkerThread();
                serviceClient.checkInitialized();
                AppInfo appInfo = serviceClient.buildAppInfo(false);
                serviceClient.runWhenConnected(new ResultQueryTask(serviceClient, (String) this.second, (String) this.third, appInfo, (zzdd) this.first));
                return;
            }
            case 17: {
                ServiceClient serviceClient = (ServiceClient) this.fourth;
                AtomicReference atom = (AtomicReference) this.first;
                // Holding the reference's monitor lets notify run in finally, so a thread waiting
                // on it wakes after success, a missing service or a remote failure alike; on
                // failure the reference keeps its previous value.
                synchronized (atom) {
                    try {
                        MeasurementService service = serviceClient.service;
                        if (service == null) {
                            serviceClient.getLogger().error.log("Failed to get trigger URIs; not connected to service");
                        } else {
                            M_2.i((AppInfo) this.second);
                            atom.set(service.getTriggerUris((Bundle) this.third, (AppInfo) this.second));
                            // The idle timer is reset only after a successful remote call.
                            serviceClient.resetIdleTimer();
                        }
                    } catch (RemoteException remoteException) {
                        serviceClient.getLogger().error.logValue("Failed to get trigger URIs; remote exception", remoteException);
                    } finally {
                        atom.notify();
                    }
                }
                return;
            }
            case 18: {
                // consent stays null when there is no service or the call throws, and finally
                // always hands the value reached to the result, so the waiting side receives null
                // in those cases.
                byte[] consent = null;
                ServiceClient serviceClient = (ServiceClient) this.fourth;
                zzdd result = (zzdd) this.third;
                try {
                    MeasurementService service = serviceClient.service;
                    if (service == null) {
                        serviceClient.getLogger().error.log("Discarding data. Failed to send event to service to bundle");
                    } else {
                        consent = service.bundleEvent((EventRecord) this.first, (String) this.second);
                        serviceClient.resetIdleTimer();
                    }
                } catch (RemoteException remoteException) {
                    serviceClient.getLogger().error.logValue("Failed to send event to the service to bundle", remoteException);
                } finally {
                    serviceClient.getUtils().returnBytes(result, consent);
                }
                return;
            }
            case 19: {
                EventForwarder forwarder = (EventForwarder) this.fourth;
                EventFactory eventFactory = ((EventScope) forwarder.scope).getEventFactory();
                EventScope scope = (EventScope) forwarder.scope;
                String str4 = (String) this.second;
                Bundle bundle = (Bundle) this.third;
                // The event gets the origin "auto" and the current wall-clock time as its
                // timestamp before being logged through the forwarder's scope.
                EventRecord event = eventFactory.createEvent(str4, bundle, "auto", System.currentTimeMillis(), false);
                M_2.i(event);
                scope.logEvent(event, (String) this.first);
                return;
            }
            default: {
                // Reached for every kind outside 0 to 19; starts an interstitial load and reports
                // an IllegalStateException under the interstitial label.
                InterstitialLoadCallback loadCallback = (InterstitialLoadCallback) this.fourth;
                Context ctx = (Context) this.first;
                String adUnitId = (String) this.second;
                AdLoadRequest adRequest = (AdLoadRequest) this.third;
                try {
                    new zzbns(ctx, adUnitId).zza(adRequest.requestData, loadCallback);
                } catch (IllegalStateException e) {
                    zzbvs.zza(ctx).zzg(e, "InterstitialAd.load");
                }
                return;
            }
        }
    }
}
