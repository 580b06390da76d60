/*
 * Requests ads for one position from the supply endpoint and delivers them as Handler messages.
 * load moves the work onto HttpManager's executor. requestAds then checks the per-position retry
 * throttle and the data store restriction, and posts a protobuf bid request built from the current
 * token, app, device and network info. handleResponse turns the reply into either a success
 * message carrying the ad list or a failure message carrying a status code. When the server
 * reports respcode 2 and the call allows a retry, it refreshes the token and retries.
 */
package com.norrira.library.ad;

import android.os.Handler;
import android.os.Message;

import com.norrira.library.core.AppInfoHolder;
import com.norrira.library.core.DataStore;
import com.norrira.library.core.DeviceManager;
import com.norrira.library.core.TokenManager;
import com.norrira.library.core.network.ConnectionType;
import com.norrira.library.http.ApiUrls;
import com.norrira.library.http.HttpManager;
import com.norrira.library.models.rest.NorriraModels;
import com.norrira.library.models.store.Token;
import com.norrira.library.util.AdLog;
import com.norrira.library.util.AppHolder;
import com.norrira.library.util.Constants;
import com.norrira.library.util.DateUtils;
import com.norrira.library.util.Scheduler;
import com.norrira.library.util.StringUtils;
import com.norrira.proto.runtime.ProtoParseException;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AdLoader {

  private String protocolVersion = "1.3";
  /**
   * The defaults ask for one 512x512 ad at position "1". setAdCount, setSize and setPositionId
   * override them before load is called.
   */
  private int adCount = 1;
  private int width = 512;
  private int height = 512;
  private String positionId = "1";
  private Handler handler;

  public AdLoader() {
    handler = new Handler();
  }

  private NorriraModels.BidRequest buildBidRequest() {
    String norriraToken = "", damid = "";
    // Without a stored token, the token id and damid are sent as empty strings.
    Token token = TokenManager.getToken();
    if (token != null) {
      norriraToken = token.getTokenidFromNorriraToken();
      damid = token.getDamidFromNorriraToken();
    }

    // An empty positionId is sent as "1".
    NorriraModels.DamPosition position = NorriraModels.DamPosition.newBuilder()
      .setPositionid(StringUtils.isEmpty(positionId) ? "1" : positionId)
      .setWidth(width)
      .setHeight(height)
      .setAdmaxcount(adCount)
      .setActiontype(1)
      .setContenttype(0)
      .build();
    NorriraModels.DamApp app = AppInfoHolder.buildDamApp(AppHolder.context);
    NorriraModels.DamDevice device = DeviceManager.buildDamDevice(AppHolder.context).toBuilder()
      .setDamid(damid)
      .build();

    // Connection types not listed below are sent as UNKNOWN; so is Wi-Fi, which the bid's network
    // types do not name (CELLULAR_NETWORK_WWAN is a cellular network).
    NorriraModels.NetworkType networkType = NorriraModels.NetworkType.UNKNOWN;
    if (DeviceManager.getDeviceInfo().getNetworkType() == ConnectionType.Wifi) {
      networkType = NorriraModels.NetworkType.UNKNOWN;
    } else if (DeviceManager.getDeviceInfo().getNetworkType() == ConnectionType.WWAN2G) {
      networkType = NorriraModels.NetworkType.CELLULAR_NETWORK_2G;
    } else if (DeviceManager.getDeviceInfo().getNetworkType() == ConnectionType.WWAN3G) {
      networkType = NorriraModels.NetworkType.CELLULAR_NETWORK_3G;
    } else if (DeviceManager.getDeviceInfo().getNetworkType() == ConnectionType.WWAN4G) {
      networkType = NorriraModels.NetworkType.CELLULAR_NETWORK_4G;
    }

    // Each build creates a new request id and timestamp, so a retried request goes out as a fresh
    // bid rather than a resend.
    NorriraModels.BidRequest bidRequest = NorriraModels.BidRequest.newBuilder()
      .setPversion(protocolVersion)
      .setReqid(UUID.randomUUID().toString())
      .setToken(norriraToken)
      .setTime(DateUtils.format(Constants.DATE_TIME_FORMAT))
      .setPlatform("2")
      .setPosition(position)
      .setApp(app)
      .setDevice(device)
      .setNetwork(networkType)
      .build();

    return bidRequest;
  }

  private NorriraModels.BidResponse parseBidResponse(byte[] data) {
    // An empty body and a body that fails to parse both give null, which handleResponse treats as
    // a failure.
    if (data.length == 0)
      return null;

    NorriraModels.BidResponse bidResponse = null;

    try {
      bidResponse = NorriraModels.BidResponse.parseFrom(data);
    } catch (ProtoParseException e) {
      e.printStackTrace();
    }

    return bidResponse;
  }

  private void handleResponse(Handler handler, HttpManager.HttpCall response) {
    if (response.error != null || !response.success) {
      notifyResult(handler, null, false, response.statusCode);
      return;
    }

    // The body is parsed before the 204 check, but a 204 is treated as no ads whatever was parsed.
    NorriraModels.BidResponse bidResponse = parseBidResponse(response.responseBody);
    if (response.statusCode == 204) { // no content
      AdLog.log("AdLoader [code : " + response.statusCode + "] got NO_CONTENT response");
      // Only a 204 lengthens this position's backoff. Transport errors and unparsable bodies fail
      // without touching the throttle.
      RetryThrottle.ThrottleRegistry.getInstance().getSlot(positionId).recordFailure();
      notifyResult(handler, null, false, response.statusCode);
    } else if (bidResponse == null) {
      AdLog.log("AdLoader [code : " + response.statusCode + "] get a null BidResponse");
      notifyResult(handler, null, false, response.statusCode);
    } else {
      // Respcode 2 forces a token refresh. If the refresh succeeds, the body is rebuilt with the
      // new token and the same call is retried after its retry delay. When the call cannot retry,
      // respcode 2 falls through to the else branch and is delivered as a success.
      if (bidResponse.getRespcode() == 2 && response.canRetry()) {
        // refresh token
        AdLog.log("Ad response is invalid token, force refresh token and retry again");
        TokenManager.requestToken(AppHolder.context, true, new TokenManager.ActivationCallback() {
          @Override
          public void onResult(boolean success) {
            if (success) {
              AdLog.log("Force refresh token success, retry ad request after " + response.getRetryDelay() + "seconds");
              Scheduler.runAfter(response.getRetryDelay(), new Runnable() {
                @Override
                public void run() {
                  response.body = buildBidRequest().toByteArray();
                  response.retry();
                }
              });
            } else {
              notifyResult(handler, null, false, response.statusCode);
              AdLog.log("Force refresh token failed, make ad request failed");
            }
          }
        });
      } else {
        // Any delivered response clears this position's backoff, whatever its respcode.
        RetryThrottle.ThrottleRegistry.getInstance().getSlot(positionId).reset();
        notifyResult(handler, bidResponse.getAdobjsList(), true, response.statusCode);
      }
    }
  }

  private void notifyResult(Handler handler, List<NorriraModels.Adobj> adobjs, boolean success, int code) {
    if (handler != null) {
      Message message = handler.obtainMessage();
      // what is 1 for success and 2 for failure. obj is never null, because an empty list replaces
      // a null one. arg1 carries the status code only on failure.
      message.what = success ? 1 : 2;
      message.obj = adobjs == null ? new ArrayList<NorriraModels.Adobj>() : adobjs;
      if (!success)
        message.arg1 = code;
      handler.sendMessage(message);
    }

    AdLog.log("AdLoader got " + (adobjs == null ? "null" : adobjs.size()) + " ads, Yeah!");
  }

  private void requestAds(final Handler handler) {
    // A refused call fails at once without sending a request: code 250 while the throttle's
    // backoff has not elapsed, and code 251 while the data store reports a restriction.
    if (!RetryThrottle.ThrottleRegistry.getInstance().getSlot(positionId).canRetry()) {
      notifyResult(handler, null, false, 250);
      return;
    }

    if (DataStore.getInstance().isRestricted()) {
      notifyResult(handler, null, false, 251);
      return;
    }

    HttpManager.getInstance().postRequest(ApiUrls.getSupplyUrl(),
      buildBidRequest().toByteArray(),
      new HttpManager.ResponseCallback() {
        @Override
        public void onComplete(HttpManager.HttpCall response) {
          AdLoader.this.handleResponse(handler, response);
        }
      });
  }

  public void setAdCount(int adCount) {
    this.adCount = adCount;
  }

  public void setSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  /**
   * Runs on HttpManager's executor; the handler's looper decides which thread receives the result.
   */
  public void load(final Handler handler) {
    HttpManager.getInstance().execute(new Runnable() {
      @Override
      public void run() {
        requestAds(handler);
      }
    });
  }

  public void setPositionId(String slotId) {
    this.positionId = slotId;
  }
}
