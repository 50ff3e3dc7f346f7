// Stands in for the app's backend (cannot be had here): /Home/Login/* and /Home/Base/*.
package backend;

import java.util.Iterator;
import java.util.Map;

class LoginApi extends Api {
    LoginApi(Store s) { super(s); }

    @Override
    Map<String, Object> call(String action, Req r) {
        switch (action) {
            case "get_smscode": return smsCode(r);
            case "enrol": return enrol(r);
            case "login": return login(r);
            case "reset_passwd": return resetPasswd(r);
            case "get_other": return other(r);
            case "unlogin":
                s.tokens.remove(r.token);
                return ok("退出成功", null);
            default: return null;
        }
    }

    private Map<String, Object> smsCode(Req r) {
        String tel = r.s("tel"), type = r.s("type");
        if (!tel.matches("1\\d{10}")) return err("请输入正确的手机号码");
        if (!type.equals("1") && !type.equals("2")) return err("参数错误");
        if (type.equals("1") && s.byTel(tel) != null) return err("该手机号已注册");
        if (type.equals("2") && s.byTel(tel) == null) return err("该手机号未注册");
        String code = String.format("%06d", s.random.nextInt(1000000));
        s.codes.put(tel + "|" + type, code);
        s.lastCode.put(tel, code);
        // No SMS goes out here, even though the reply says the code was sent: the code is only
        // printed to standard output and kept in codes and lastCode.
        System.out.println("[SMS] " + tel + " code " + code + " (type " + type + ")");
        return ok("验证码已发送", null);
    }

    private boolean checkCode(String tel, String type, String code) {
        String sent = s.codes.get(tel + "|" + type);
        if (sent == null || !sent.equals(code)) return false;
        s.codes.remove(tel + "|" + type);
        return true;
    }

    private Map<String, Object> enrol(Req r) {
        String tel = r.s("tel"), passwd = r.s("passwd"), name = r.s("name");
        if (s.byTel(tel) != null) return err("该手机号已注册");
        if (name.isEmpty() || passwd.isEmpty()) return err("输入不能为空");
        if (passwd.length() < 6) return err("密码不能小于6位");
        if (!checkCode(tel, "1", r.s("code"))) return err("验证码错误");
        Store.User u = new Store.User();
        u.id = s.nextId();
        u.tel = tel;
        u.name = name;
        u.passwd = passwd;
        u.gender = r.s("gender").equals("2") ? "2" : "1";
        u.avatar = s.url("/img/avatar_default.png");
        u.ryim_token = s.newRyToken();
        s.seed.users.add(u);
        return ok("注册成功", map("token", s.login(u), "ryim_token", u.ryim_token));
    }

    private Map<String, Object> login(Req r) {
        Store.User u = s.byTel(r.s("tel"));
        if (u == null || !u.passwd.equals(r.s("passwd"))) return err("手机号或密码错误");
        return ok("登录成功", map("id", u.id, "token", s.login(u), "ryim_token", u.ryim_token));
    }

    private Map<String, Object> resetPasswd(Req r) {
        String tel = r.s("tel"), passwd = r.s("passwd");
        Store.User u = s.byTel(tel);
        if (u == null) return err("该手机号未注册");
        if (passwd.length() < 6) return err("密码不能小于6位");
        if (!checkCode(tel, "2", r.s("code"))) return err("验证码错误");
        u.passwd = passwd;
        for (Iterator<String> it = s.tokens.values().iterator(); it.hasNext(); ) {
            if (it.next().equals(u.id)) it.remove();
        }
        return ok("密码已重置", map("token", s.login(u), "ryim_token", u.ryim_token));
    }

    private Map<String, Object> other(Req r) {
        String c = s.seed.about.get(r.s("type"));
        return c == null ? err("参数错误") : ok("ok", map("content", c));
    }
}
