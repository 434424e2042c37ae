/*
 * A package-private class holding only plain int fields and no methods or declared constructor, so
 * code in the same package reads and writes the fields directly. Each instance has its own set of
 * fields; nothing is static, and no access is synchronized.
 */
package com.google.android.gms.internal.ads;

/**
 * The words that the bitsliced rounds read and rewrite in place; each field holds one bit
 * position of every lane.
 */
class BitsliceState {
    /**
     * Every field is 0 right after construction; nothing in this class resets them, so a reused
     * instance keeps the last values written.
     */
    int A, B, C, D, E, F, G, H, I, J, K, L;
    int M, N, O, P, Q, R, S, T, U, V, W, X;
    int Y, Z, a, b, c, d, e, f, g, h, i, j;
    int k, l, m, n, o, p, q, r, s, t, u, v;
    /**
     * Names that differ only in case, such as aA and aa, are separate fields, since Java names are
     * case-sensitive.
     */
    int w, x, y, z, aA, aB, aC, aD, aE, aF, aG, aH;
    int aI, aJ, aK, aL, aM, aN, aO, aP, aQ, aR, aS, aT;
    int aU, aV, aW, aX, aY, aZ, aa, ab, ac, ad, ae, af;
    int ag, ah, ai, aj, ak, al, am, an, ao, ap, aq, ar;
    int as, at, au, av, aw, ax, ay, az, bA, bB, bC, bD;
    int bE, bF, bG, bH, bI, bJ, bK, bL, bM, bN, bO, bP;
    int bQ, bR, bS, bT, bU, bV, bW, bX, bY, bZ, ba, bb;
    int bc, bd, be, bf, bg, bh, bi, bj, bk, bl, bm, bn;
    int bo, bp, bq, br, bs, bt, bu, bv, bw, bx, by, bz;
    int cA, cB, cC, cD, cE, cF, cG, ca, cb, cc, cd, ce;
    int cf, cg, ch, ci, cj, ck, cl, cm, cn, co, cp, cq;
    int cr, cs, ct, cu, cv, cw, cx, cy, cz, w0, w1, w2;
    int w3, w4, w5, w6, w8, w9, w10, w11, w12, w13, w14, w16;
    int w17, w18, w20, w21, w22, w23, w24, w25, w26, w27, w28, w29;
    int w30, w31, w32, w33, w34, w35, w36, w37, w38, w39, w40, w41;
    int w42, w43, w44, w45, w46, w47, w49, w50, w51, w52, w53, w54;
    int w55, w56, w58, w59, w60, w61, w62, w63, w64, w65, w66, w67;
    int w68, w69, w70, w71, w72, w73, w74, w75, w76, w77, w78, w79;
    int w80, w81, w82, w83, w84, w85, w86, w87, w88, w89, w90, w91;
    int w92, w93, w94, w95, w96, w97, w98, w99, w100, w101, w102, w103;
    int w104, w105, w106, w107, w108, w109, w110, w111, w112, w113, w114, w115;
    int w116, w117, w118, w119, w120, w121, w122, w123, w124, w125, w126, w127;
    int w128, w129, w130, w131, w132, w133, w134, w135, w136, w137, w138, w139;
    int w140, w141, w142, w143, w144, w145, w146, w147, w148, w149, w150, w151;
    int w152, w153, w154, w155, w156, w157, w158, w159, w160, w161, w162, w163;
    int w164;
}
