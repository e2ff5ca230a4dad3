/*
 * Groups FriendBean lists under index keys: one list for each capital letter A through Z, and one
 * for "#" stored in the field other. Gson's SerializedName maps the JSON key "#" to other. The
 * letter fields carry no annotation, so under Gson's default naming their keys are the field names
 * themselves. Each key has its own getter and setter, which hand the list over as the same
 * reference.
 */
package com.sy.westudy.user.bean;

import com.google.gson.annotations.SerializedName;
import com.sy.westudy.follow.bean.FriendBean;

import java.util.List;

public class FriendSortData {
    /**
     * Any letter whose key was absent stays null, so callers walking A through Z must check each
     * list before use.
     */
    private List<FriendBean> A;
    private List<FriendBean> B;
    private List<FriendBean> C;
    private List<FriendBean> D;
    private List<FriendBean> E;
    private List<FriendBean> F;
    private List<FriendBean> G;
    private List<FriendBean> H;
    private List<FriendBean> I;
    private List<FriendBean> J;
    private List<FriendBean> K;
    private List<FriendBean> L;
    private List<FriendBean> M;
    private List<FriendBean> N;
    private List<FriendBean> O;
    /**
     * "#" is not a legal Java identifier, so this annotation is what lets that key land in a
     * field; without it, Gson would look for a key named other instead.
     */
    @SerializedName("#")
    private List<FriendBean> other;
    /**
     * Declaration order has no effect on which key fills which field, so other sitting between O
     * and P changes nothing in parsing.
     */
    private List<FriendBean> P;
    private List<FriendBean> Q;
    private List<FriendBean> R;
    private List<FriendBean> S;
    private List<FriendBean> T;
    private List<FriendBean> U;
    private List<FriendBean> V;
    private List<FriendBean> W;
    private List<FriendBean> X;
    private List<FriendBean> Y;
    private List<FriendBean> Z;

    /**
     * Each letter getter returns the stored list itself, so changes made through it show in this
     * object.
     */
    public List<FriendBean> getA() {
        return A;
    }

    public List<FriendBean> getB() {
        return B;
    }

    public List<FriendBean> getC() {
        return C;
    }

    public List<FriendBean> getD() {
        return D;
    }

    public List<FriendBean> getE() {
        return E;
    }

    public List<FriendBean> getF() {
        return F;
    }

    public List<FriendBean> getG() {
        return G;
    }

    public List<FriendBean> getH() {
        return H;
    }

    public List<FriendBean> getI() {
        return I;
    }

    public List<FriendBean> getJ() {
        return J;
    }

    public List<FriendBean> getK() {
        return K;
    }

    public List<FriendBean> getL() {
        return L;
    }

    public List<FriendBean> getM() {
        return M;
    }

    public List<FriendBean> getN() {
        return N;
    }

    public List<FriendBean> getO() {
        return O;
    }

    /**
     * Returns the "#" group; like the letter lists, it is null when that key was absent.
     */
    public List<FriendBean> getOther() {
        return other;
    }

    public List<FriendBean> getP() {
        return P;
    }

    public List<FriendBean> getQ() {
        return Q;
    }

    public List<FriendBean> getR() {
        return R;
    }

    public List<FriendBean> getS() {
        return S;
    }

    public List<FriendBean> getT() {
        return T;
    }

    public List<FriendBean> getU() {
        return U;
    }

    public List<FriendBean> getV() {
        return V;
    }

    public List<FriendBean> getW() {
        return W;
    }

    public List<FriendBean> getX() {
        return X;
    }

    public List<FriendBean> getY() {
        return Y;
    }

    public List<FriendBean> getZ() {
        return Z;
    }

    /**
     * Setters assign the parameter directly, so the caller's list is shared rather than copied,
     * and passing null clears a group.
     */
    public void setA(List<FriendBean> a) {
        A = a;
    }

    public void setB(List<FriendBean> b) {
        B = b;
    }

    public void setC(List<FriendBean> c) {
        C = c;
    }

    public void setD(List<FriendBean> d) {
        D = d;
    }

    public void setE(List<FriendBean> e) {
        E = e;
    }

    public void setF(List<FriendBean> f) {
        F = f;
    }

    public void setG(List<FriendBean> g) {
        G = g;
    }

    public void setH(List<FriendBean> h) {
        H = h;
    }

    public void setI(List<FriendBean> i) {
        I = i;
    }

    public void setJ(List<FriendBean> j) {
        J = j;
    }

    public void setK(List<FriendBean> k) {
        K = k;
    }

    public void setL(List<FriendBean> l) {
        L = l;
    }

    public void setM(List<FriendBean> m) {
        M = m;
    }

    public void setN(List<FriendBean> n) {
        N = n;
    }

    public void setO(List<FriendBean> o) {
        O = o;
    }

    /**
     * Uses this.other because the parameter shares the field's name, while the letter setters take
     * lowercase parameters and assign to the capital field without this.
     */
    public void setOther(List<FriendBean> other) {
        this.other = other;
    }

    public void setP(List<FriendBean> p) {
        P = p;
    }

    public void setQ(List<FriendBean> q) {
        Q = q;
    }

    public void setR(List<FriendBean> r) {
        R = r;
    }

    public void setS(List<FriendBean> s) {
        S = s;
    }

    public void setT(List<FriendBean> t) {
        T = t;
    }

    public void setU(List<FriendBean> u) {
        U = u;
    }

    public void setV(List<FriendBean> v) {
        V = v;
    }

    public void setW(List<FriendBean> w) {
        W = w;
    }

    public void setX(List<FriendBean> x) {
        X = x;
    }

    public void setY(List<FriendBean> y) {
        Y = y;
    }

    public void setZ(List<FriendBean> z) {
        Z = z;
    }
}
