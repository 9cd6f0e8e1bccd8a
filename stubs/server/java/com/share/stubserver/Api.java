// Stand-in for the app's backend: one endpoint of the stub server, with the request it reads and the {Success, Msg, Data} envelope it answers.
package com.share.stubserver;

import com.share.tools.security.AESUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

interface Api {
    Object call(Req r);

    static Map<String, Object> ok(Object data, Object... extra) {
        Map<String, Object> m = State.rec("Success", true, "Msg", "", "Data", data == null ? "" : data);
        m.putAll(State.rec(extra));
        return m;
    }

    /** No Data: callers parse a failed answer as JsonResult<T> to show its Msg. */
    static Map<String, Object> fail(String msg) {
        return State.rec("Success", false, "Msg", msg);
    }

    /** One page of a list (pageIndex from 1), with Rows = the page count as most callers compare it. */
    static Map<String, Object> page(List<?> all, int index, int size) {
        if (size <= 0) size = 10;
        int from = Math.min(Math.max(index, 1) * size - size, all.size());
        return ok(new ArrayList<>(all.subList(from, Math.min(from + size, all.size()))), "Rows", (all.size() + size - 1) / size);
    }

    /** Sorts rows by a time field, newest first; of the same second the later added comes first. */
    static List<Map<String, Object>> newest(List<Map<String, Object>> rows, String key) {
        Collections.reverse(rows);
        rows.sort((a, b) -> State.str(b.get(key)).compareTo(State.str(a.get(key))));
        return rows;
    }

    /** The rows that match, the last added first. */
    static List<Map<String, Object>> newestOf(State s, String table, Object... kv) {
        List<Map<String, Object>> l = s.where(table, kv);
        Collections.reverse(l);
        return l;
    }

    static List<String> csv(String s) {
        List<String> l = new ArrayList<>();
        for (String x : Arrays.asList(s.split(","))) if (!x.trim().isEmpty()) l.add(x.trim());
        return l;
    }

    /** The request: form, query or multipart fields, uploaded files and the doctor named by the token header. */
    class Req {
        final Map<String, String> params;
        final Map<String, byte[]> files;
        final Map<String, String> fileNames;
        private final String token;

        Req(Map<String, String> params, Map<String, byte[]> files, Map<String, String> fileNames, String token) {
            this.params = params;
            this.files = files;
            this.fileNames = fileNames;
            this.token = token;
        }

        /** The first of the named parameters that was sent, else "". */
        String p(String... names) {
            for (String n : names) if (params.containsKey(n)) return params.get(n);
            return "";
        }

        int i(String name, int def) {
            return params.containsKey(name) && !params.get(name).trim().isEmpty() ? State.num(params.get(name)) : def;
        }

        boolean b(String name) {
            return "true".equalsIgnoreCase(p(name)) || "1".equals(p(name));
        }

        /** token = AES(certificate + "+" + time), certificate = AES("2+" + doctorId + "+" + deviceId + "+" + date). */
        String tokenDoctor() {
            try {
                String outer = AESUtil.Decode(token);
                String[] cert = AESUtil.Decode(outer.substring(0, outer.lastIndexOf('+'))).split("\\+");
                return cert.length > 1 && !cert[1].isEmpty() ? cert[1] : null;
            } catch (RuntimeException e) {
                return null;
            }
        }

        /** The doctor of the request: the doctorId parameter when sent, else the token's. */
        String me() {
            String id = p("doctorId", "DoctorId");
            return id.isEmpty() ? tokenDoctor() : id;
        }
    }
}
