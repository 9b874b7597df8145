// Stand-in for the terminal's EMV kernel (the device server's getEmvKernelInterface).
package com.calsadex.sdk.device.server;

import android.os.RemoteException;

import com.calsadex.sdk.device.aidl.IEmvKernel;
import com.calsadex.sdk.device.aidl.IEmvKernelListener;
import com.calsadex.sdk.device.emv.EMV_CONSTANTS;
import com.calsadex.sdk.device.emv.EMV_STATUS;
import com.calsadex.sdk.device.emv.EmvInterface;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the AID and CAPK parameters (TLV, keyed by AID 9F06 and by RID 9F06 + index 9F22), the
 * terminal parameters and transaction data as tags, and the inserted card's ICC tags. process()
 * selects the card's application (4F) among the loaded AIDs and reports through the listener;
 * setOnlineResult completes it from the host's answer and its field-55 tags.
 */
public class EmvKernelStandIn extends IEmvKernel.Stub {

    public String version = "stand-in 1.0";
    public final Map<String, byte[]> aids = new LinkedHashMap<>();
    public final Map<String, byte[]> capks = new LinkedHashMap<>();
    /** Terminal and transaction data by tag. */
    public final Map<Integer, byte[]> tags = new HashMap<>();
    /** ICC data of the inserted card by tag; null: no card. */
    public Map<Integer, byte[]> card;
    public int cardType;
    private IEmvKernelListener listener;
    /** A processed transaction waits for the host's answer (setOnlineResult). */
    private boolean online;

    /** Inserts a card (its ICC tags) and reports the card event. */
    public void insert(Map<Integer, byte[]> iccTags) throws RemoteException {
        card = iccTags;
        if (listener != null) {
            listener.emvCardEventCallback(EmvInterface.CARD_INSERT);
        }
    }

    /** Parses BER-TLV: tag -> value. */
    static Map<Integer, byte[]> tlv(byte[] buf) {
        Map<Integer, byte[]> out = new LinkedHashMap<>();
        int i = 0;
        while (i < buf.length) {
            int tag = buf[i++] & 0xFF;
            if ((tag & 0x1F) == 0x1F) {
                do {
                    tag = (tag << 8) | (buf[i] & 0xFF);
                } while ((buf[i++] & 0x80) != 0);
            }
            int len = buf[i++] & 0xFF;
            if (len > 0x80) {
                int n = len & 0x7F;
                len = 0;
                while (n-- > 0) {
                    len = (len << 8) | (buf[i++] & 0xFF);
                }
            }
            byte[] v = new byte[len];
            System.arraycopy(buf, i, v, 0, len);
            out.put(tag, v);
            i += len;
        }
        return out;
    }

    private static String hex(byte[] b) {
        return b == null ? "" : HexFormat.of().withUpperCase().formatHex(b);
    }

    /** n12 BCD of an amount. */
    private static byte[] bcd(long amount) {
        byte[] b = new byte[6];
        for (int i = 5; i >= 0; i--) {
            b[i] = (byte) ((amount % 10) | ((amount / 10 % 10) << 4));
            amount /= 100;
        }
        return b;
    }

    private static int param(Map<String, byte[]> store, int operate, String key, byte[] param) {
        switch (operate) {
            case EMV_CONSTANTS.ParamOper.ADD_PARAM:
                store.put(key, param);
                return 0;
            case EMV_CONSTANTS.ParamOper.DELETE_PARAM:
                return store.remove(key) != null ? 0 : -1;
            case EMV_CONSTANTS.ParamOper.CLEAR_PARAM:
                store.clear();
                return 0;
            default:
                return -1;
        }
    }

    private static int copy(byte[] value, byte[] data) {
        if (value == null) {
            return -1;
        }
        System.arraycopy(value, 0, data, 0, value.length);
        return value.length;
    }

    @Override
    public int initialize(IEmvKernelListener l) {
        listener = l;
        return 0;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public int preprocess(int checkCard) {
        return 0;
    }

    @Override
    public int setCardType(int type) {
        cardType = type;
        return 0;
    }

    @Override
    public int setTerminalParam(byte[] paramBuffer) {
        tags.putAll(tlv(paramBuffer));
        return 0;
    }

    @Override
    public int setTransAmount(long amount) {
        tags.put(0x9F02, bcd(amount));
        return 0;
    }

    @Override
    public int setOtherAmount(long otherAmount) {
        tags.put(0x9F03, bcd(otherAmount));
        return 0;
    }

    @Override
    public int setTransType(byte transType) {
        tags.put(0x9C, new byte[] {transType});
        return 0;
    }

    @Override
    public int setAccountTypeSelected(int accountType) {
        tags.put(0x5F57, new byte[] {(byte) accountType});
        return 0;
    }

    @Override
    public int setForceOnline(int forceOnline) {
        return 0;
    }

    /**
     * Selects the card's application among the loaded AIDs; on success the AID's parameters and
     * the card's data join the tags and the kernel asks to go online.
     */
    @Override
    public int process() throws RemoteException {
        if (listener == null) {
            return EMV_STATUS.EMV_UNINITIALIZED;
        }
        // Selection is an exact match of the card's 4F against a loaded 9F06. cardType, the CAPKs
        // and the terminal tags play no part in it.
        byte[] aid = aids.get(hex(card == null ? null : card.get(0x4F)));
        if (aid == null) {
            listener.emvCallback(EmvInterface.STATUS_ERROR, EMV_STATUS.AS_ERR);
            return 0;
        }
        tags.putAll(tlv(aid));
        tags.putAll(card);
        listener.emvCallback(EmvInterface.STATUS_CONTINUE, EMV_STATUS.EMV_STA_APP_SELECTED);
        online = true;
        // Every selected card goes online here; there is no offline approval or decline.
        listener.emvCallback(EmvInterface.STATUS_CONTINUE, EMV_STATUS.EMV_REQ_GO_ONLINE);
        return 0;
    }

    @Override
    public int processExit() {
        return 0;
    }

    @Override
    public int isNeedAdvice() {
        return 0;
    }

    @Override
    public int isNeedSignature() {
        return 0;
    }

    @Override
    public int getCardCandidateList(byte[] list) {
        // Candidate lists, ID checks, PIN entry, issuer referral and card or certificate
        // blacklists are refused here with -1.
        return -1;
    }

    @Override
    public int setCardCandidateListResult(int selectedIndex) {
        return -1;
    }

    @Override
    public int setIdCheckResult(int result) {
        return -1;
    }

    @Override
    public int setOnlinePinEntered(int type, byte[] pinBlock, int len) {
        return -1;
    }

    @Override
    public int setOfflinePinEntered(int type, byte[] pinBlock, int len) {
        return -1;
    }

    @Override
    public int setPinByPassConfirmed(int confirmed) {
        return -1;
    }

    @Override
    public int setOnlineResult(int onlineResult, byte[] arPC, int arPCLen) throws RemoteException {
        if (!online) {
            return EMV_STATUS.EMV_GOONLINENOTREQ;
        }
        online = false;
        if (arPC != null && arPCLen > 0) {
            tags.putAll(tlv(Arrays.copyOf(arPC, arPCLen)));
        }
        // Any online result other than EMV_ONLINE_SUCC_ACCEPT is reported as declined. The host's
        // field-55 tags are merged as they are, without issuer authentication.
        boolean accepted = onlineResult == EMV_CONSTANTS.EMV_ONLINERESULTS.EMV_ONLINE_SUCC_ACCEPT;
        listener.emvCallback(EmvInterface.STATUS_COMPLETION,
                accepted ? EMV_STATUS.EMV_ACCEPTED_ONLINE : EMV_STATUS.EMV_DENIALED_ONLINE);
        return 0;
    }

    @Override
    public int setIssrefResult(int issrefResult) {
        return -1;
    }

    @Override
    public int clearAidParam() {
        aids.clear();
        return 0;
    }

    @Override
    public int updateAidParam(int operate, byte[] aidParam) {
        return param(aids, operate, hex(tlv(aidParam).get(0x9F06)), aidParam);
    }

    @Override
    public int clearCAPKParam() {
        capks.clear();
        return 0;
    }

    @Override
    public int updateCAPKParam(int operate, byte[] capkParam) {
        Map<Integer, byte[]> t = tlv(capkParam);
        return param(capks, operate, hex(t.get(0x9F06)) + hex(t.get(0x9F22)), capkParam);
    }

    @Override
    public int addCardBlack(byte[] cardBlack) {
        return -1;
    }

    @Override
    public int addCertBlack(byte[] certBlack) {
        return -1;
    }

    @Override
    public int clearCardBlack() {
        return 0;
    }

    @Override
    public int clearCertBlack() {
        return 0;
    }

    @Override
    public int getTagData(int tag, byte[] data) {
        return copy(tags.get(tag), data);
    }

    @Override
    public int getICCTagData(int tag, byte[] data) {
        return copy(card == null ? null : card.get(tag), data);
    }

    @Override
    public int setICCTagData(int tag, byte[] data) {
        if (card == null) {
            return -1;
        }
        card.put(tag, data);
        return 0;
    }

    @Override
    public int getTransLog(int operate, byte[] transLog, int len) {
        // No transaction log is kept, so this call is refused with -1.
        return -1;
    }
}
