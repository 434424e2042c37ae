/*
 * Applies a fixed network of AND, OR, XOR and AND-NOT steps to the words of one BitsliceState
 * object, which is held by reference. Each bit position of every word is an independent lane. The
 * method runs in one straight pass with no loops or branches, and its only result is the changed
 * fields. Many fields serve twice: first as accumulated state that is XORed with a new term, then
 * as scratch that is overwritten. Statement order is therefore the meaning, and moving one line
 * changes which value later lines read. Nothing is reset between calls, so repeated calls keep
 * mixing the same object.
 */
package com.google.android.gms.internal.ads;

/**
 * Wraps one BitsliceState and rewrites its fields in place on each transform call. It keeps no
 * other state, so two mixers built on the same object act on the same words.
 */
final class StateMixer implements BlockTransform {
  /**
   * Never reassigned after construction; every read and write in transform goes through it.
   * Because ~ is applied to its fields, they are integer-typed words.
   */
  private final BitsliceState state;

  /**
   * There is no null check here; a null state fails with a NullPointerException on the first field
   * access in transform.
   */
  StateMixer(BitsliceState state) {
    // Stores the caller's object itself, not a copy. Changes made by transform are visible to
    // every holder of that reference, and each later call starts from the words the previous call
    // left.
    this.state = state;
  }

  // One bitsliced boolean round over the shared state words; the byte arrays are not read.
  @Override
  public final void transform(byte[] input, byte[] output) {
    // Local alias of the final field; it names the same object, so every write lands directly in
    // the shared state.
    BitsliceState bitsliceState = this.state;
    // With the next line, aF becomes ci & ~(aF ^ aD): a bit survives only where ci is 1 and the
    // old aF and aD differ. For example, ci=1, aF=1, aD=0 gives 1, while aF=aD=1 gives 0.
    bitsliceState.aF ^= bitsliceState.aD;
    bitsliceState.aF = bitsliceState.ci & ~bitsliceState.aF;
    bitsliceState.aF ^= bitsliceState.bK;
    // F is the first accumulated word of this pass, and every later read of F sees the value
    // written here.
    bitsliceState.F ^= bitsliceState.aF;
    bitsliceState.aF = bitsliceState.p | bitsliceState.F;
    // This al | F value must stay in bK until it is folded into bX and cw a few lines down. bK is
    // then recomputed from N and F, so moving that rewrite up would change both results.
    bitsliceState.bK = bitsliceState.al | bitsliceState.F;
    bitsliceState.aD = bitsliceState.F & bitsliceState.al;
    bitsliceState.s = bitsliceState.N & bitsliceState.aD;
    bitsliceState.bZ = bitsliceState.al ^ bitsliceState.F;
    bitsliceState.bX = bitsliceState.N & ~bitsliceState.bZ;
    bitsliceState.bX ^= bitsliceState.bK;
    // With the next line, this leaves W = bZ & ~N. With bZ=1100 and N=1010, N & bZ is 1000, and
    // XOR with bZ gives 0100.
    bitsliceState.W = bitsliceState.N & bitsliceState.bZ;
    bitsliceState.W ^= bitsliceState.bZ;
    bitsliceState.ce = bitsliceState.N & ~bitsliceState.bZ;
    bitsliceState.aR = bitsliceState.bZ ^ bitsliceState.N;
    bitsliceState.ag = bitsliceState.N & ~bitsliceState.F;
    bitsliceState.cw = bitsliceState.N & bitsliceState.F;
    bitsliceState.cw ^= bitsliceState.bK;
    bitsliceState.bK = bitsliceState.N & bitsliceState.F;
    bitsliceState.bK ^= bitsliceState.aD;
    bitsliceState.aD = bitsliceState.F & bitsliceState.p;
    // cx = al & ~F, so cz on the next-but-one line equals al | F. With al=1100 and F=1010, cx is
    // 0100 and cz is 1110.
    bitsliceState.cx = bitsliceState.al & ~bitsliceState.F;
    bitsliceState.cy = bitsliceState.N & ~bitsliceState.cx;
    bitsliceState.cz = bitsliceState.cx | bitsliceState.F;
    bitsliceState.cA = bitsliceState.N & bitsliceState.cz;
    bitsliceState.cA ^= bitsliceState.cx;
    // bR takes cz before cz is narrowed by N and XORed with bZ; swapping these steps would feed bR
    // the narrowed word instead.
    bitsliceState.bR ^= bitsliceState.cz;
    bitsliceState.cz &= bitsliceState.N;
    bitsliceState.cz ^= bitsliceState.bZ;
    // cx is reused here. Its al & ~F value was already consumed by cy and cA, and it now becomes N
    // & ~(al & ~F).
    bitsliceState.cx = bitsliceState.N & ~bitsliceState.cx;
    bitsliceState.bZ = bitsliceState.N & bitsliceState.F;
    bitsliceState.bZ ^= bitsliceState.al;
    bitsliceState.cB = bitsliceState.N & ~bitsliceState.F;
    // cC = F & ~al, so cD on the next line is F & ~cC, which equals F & al. For F=1010 and
    // al=1100, cC is 0010 and cD is 1000.
    bitsliceState.cC = bitsliceState.F & ~bitsliceState.al;
    bitsliceState.cD = bitsliceState.F & ~bitsliceState.cC;
    // The F & al value in cD goes into both cy and aH before cD is rebuilt from N and cC. aH is
    // masked by V later, once V has its new value.
    bitsliceState.cy ^= bitsliceState.cD;
    bitsliceState.aH ^= bitsliceState.cD;
    bitsliceState.cD = bitsliceState.N & ~bitsliceState.cC;
    bitsliceState.cD ^= bitsliceState.cC;
    bitsliceState.cB ^= bitsliceState.cC;
    bitsliceState.cE = bitsliceState.N & ~bitsliceState.cC;
    bitsliceState.cE ^= bitsliceState.F;
    bitsliceState.cF = bitsliceState.cC ^ bitsliceState.N;
    // A second chain starts here from bP and y, independent of the F words above. y is rewritten
    // much further down, so this line uses the value y held when the call began.
    bitsliceState.bP ^= bitsliceState.y;
    bitsliceState.cG = bitsliceState.bP & bitsliceState.bT;
    bitsliceState.cG ^= bitsliceState.ak;
    // The form x & ~m recurs throughout. O & ~cG keeps a bit of O only where cG is 0: O=1 with
    // cG=0 yields 1, and cG=1 yields 0 whatever O is.
    bitsliceState.cG = bitsliceState.O & ~bitsliceState.cG;
    bitsliceState.cG ^= bitsliceState.co;
    bitsliceState.bd ^= bitsliceState.cG;
    bitsliceState.L ^= bitsliceState.bd;
    bitsliceState.bq ^= bitsliceState.bP;
    bitsliceState.bq = bitsliceState.O & ~bitsliceState.bq;
    bitsliceState.bq ^= bitsliceState.az;
    // G is read before its rewrite further down. This therefore clears bq at the bits of G's
    // incoming value, not at the bits of the updated G used by later masks.
    bitsliceState.bq &= ~bitsliceState.G;
    bitsliceState.z ^= bitsliceState.bP;
    bitsliceState.aZ ^= bitsliceState.z;
    bitsliceState.bq ^= bitsliceState.aZ;
    bitsliceState.aL ^= bitsliceState.bq;
    // a loses every bit that bz has set. This narrowed a is read by cn, t and at before a is
    // reassigned later in the pass.
    bitsliceState.a &= ~bitsliceState.bz;
    bitsliceState.cn ^= bitsliceState.a;
    bitsliceState.bf ^= bitsliceState.cn;
    bitsliceState.bf = bitsliceState.ax & ~bitsliceState.bf;
    bitsliceState.bf ^= bitsliceState.q;
    // This is Q's first update of the call. The A-gated terms that follow read this value until Q
    // is XORed again in the bn block.
    bitsliceState.Q ^= bitsliceState.bf;
    bitsliceState.bf = bitsliceState.bW ^ bitsliceState.Q;
    // aC is masked against its own previous value: bits set in the old aC are cleared and the rest
    // of Q is kept. For example, Q=1110 and aC=0110 give 1000.
    bitsliceState.aC = bitsliceState.Q & ~bitsliceState.aC;
    bitsliceState.bL &= bitsliceState.Q;
    bitsliceState.bL ^= bitsliceState.bV;
    bitsliceState.bL = bitsliceState.A & ~bitsliceState.bL;
    bitsliceState.bV = bitsliceState.Q & ~bitsliceState.I;
    bitsliceState.bV ^= bitsliceState.n;
    bitsliceState.bV &= bitsliceState.A;
    bitsliceState.n = bitsliceState.Q & bitsliceState.Y;
    bitsliceState.n ^= bitsliceState.ah;
    bitsliceState.bO &= bitsliceState.Q;
    bitsliceState.bO &= bitsliceState.A;
    bitsliceState.bO ^= bitsliceState.aC;
    // OR with bu forces 1 wherever bu is 1. bu is rewritten only later, so this uses its incoming
    // value.
    bitsliceState.bO |= bitsliceState.bu;
    bitsliceState.aA &= bitsliceState.Q;
    bitsliceState.aA ^= bitsliceState.bI;
    bitsliceState.B &= bitsliceState.Q;
    bitsliceState.B = bitsliceState.A & ~bitsliceState.B;
    bitsliceState.cj = bitsliceState.Q & ~bitsliceState.cj;
    bitsliceState.cj ^= bitsliceState.bW;
    bitsliceState.cj = bitsliceState.A & ~bitsliceState.cj;
    bitsliceState.cj ^= bitsliceState.aA;
    bitsliceState.cj |= bitsliceState.bu;
    bitsliceState.aa = bitsliceState.Q & ~bitsliceState.aa;
    bitsliceState.aa ^= bitsliceState.bH;
    bitsliceState.bL ^= bitsliceState.aa;
    bitsliceState.cj ^= bitsliceState.bL;
    // h is updated here. The next lines split h and L into region words that the aj and D blocks
    // below read.
    bitsliceState.h ^= bitsliceState.cj;
    // aD still holds F & p from the first block, so this leaves h & ~(F & p).
    bitsliceState.aD = bitsliceState.h & ~bitsliceState.aD;
    // cj = h & ~L, bL = h | L, aa = bL & ~L (which is again h & ~L), bH = h & L and aA = L & ~h.
    // For h=1100 and L=1010 these are 0100, 1110, 0100, 1000 and 0010.
    bitsliceState.cj = bitsliceState.h & ~bitsliceState.L;
    bitsliceState.bL = bitsliceState.L | bitsliceState.h;
    bitsliceState.aa = bitsliceState.bL & ~bitsliceState.L;
    bitsliceState.bH = bitsliceState.h & bitsliceState.L;
    bitsliceState.aA = bitsliceState.L & ~bitsliceState.h;
    bitsliceState.aB &= bitsliceState.Q;
    bitsliceState.aB ^= bitsliceState.bc;
    bitsliceState.bV ^= bitsliceState.aB;
    bitsliceState.bV |= bitsliceState.bu;
    bitsliceState.bg = bitsliceState.Q & ~bitsliceState.bg;
    bitsliceState.bg ^= bitsliceState.bm;
    bitsliceState.bg &= bitsliceState.A;
    bitsliceState.bg ^= bitsliceState.n;
    bitsliceState.bV ^= bitsliceState.bg;
    bitsliceState.V ^= bitsliceState.bV;
    // aH is masked against the new V. Its value here came from the F & al term above, and the cx
    // term is XORed in later.
    bitsliceState.aH = bitsliceState.V & ~bitsliceState.aH;
    bitsliceState.ck &= bitsliceState.Q;
    bitsliceState.ck ^= bitsliceState.J;
    bitsliceState.ck &= bitsliceState.A;
    bitsliceState.ck ^= bitsliceState.bf;
    bitsliceState.bM = bitsliceState.Q & ~bitsliceState.bM;
    bitsliceState.bM ^= bitsliceState.bo;
    bitsliceState.av = bitsliceState.Q & ~bitsliceState.av;
    bitsliceState.av ^= bitsliceState.ar;
    bitsliceState.av = bitsliceState.A & ~bitsliceState.av;
    bitsliceState.av ^= bitsliceState.bM;
    bitsliceState.av &= ~bitsliceState.bu;
    bitsliceState.av ^= bitsliceState.ck;
    // cf takes the finished av; av is then rebuilt as cf | bE. cf must be updated first, or av
    // would read the old cf.
    bitsliceState.cf ^= bitsliceState.av;
    bitsliceState.av = bitsliceState.cf | bitsliceState.bE;
    bitsliceState.d &= ~bitsliceState.Q;
    bitsliceState.d ^= bitsliceState.bI;
    bitsliceState.B ^= bitsliceState.d;
    bitsliceState.bO ^= bitsliceState.B;
    bitsliceState.v ^= bitsliceState.bO;
    bitsliceState.t &= ~bitsliceState.a;
    bitsliceState.t = bitsliceState.bn & ~bitsliceState.t;
    bitsliceState.t ^= bitsliceState.bB;
    bitsliceState.by ^= bitsliceState.t;
    // This is M's first update. Words from here to M's second update read this value.
    bitsliceState.M ^= bitsliceState.by;
    bitsliceState.by = bitsliceState.M & ~bitsliceState.ao;
    bitsliceState.by ^= bitsliceState.R;
    // t and by split one word: t keeps the bits of by outside ac, while by gains every bit of ac.
    bitsliceState.t = bitsliceState.by & ~bitsliceState.ac;
    bitsliceState.by |= bitsliceState.ac;
    bitsliceState.bB = bitsliceState.cb ^ bitsliceState.M;
    bitsliceState.bO = bitsliceState.bB & ~bitsliceState.ac;
    bitsliceState.bh ^= bitsliceState.bB;
    bitsliceState.B = bitsliceState.bv ^ bitsliceState.M;
    bitsliceState.B &= ~bitsliceState.ac;
    bitsliceState.d = bitsliceState.M & bitsliceState.ci;
    bitsliceState.d ^= bitsliceState.R;
    bitsliceState.aK |= bitsliceState.M;
    bitsliceState.aK ^= bitsliceState.r;
    bitsliceState.bN |= bitsliceState.M;
    bitsliceState.bN ^= bitsliceState.ba;
    bitsliceState.bN |= bitsliceState.bC;
    bitsliceState.ba = bitsliceState.af ^ bitsliceState.M;
    bitsliceState.aW ^= bitsliceState.ba;
    bitsliceState.ba = bitsliceState.M & ~bitsliceState.ci;
    bitsliceState.ba ^= bitsliceState.cb;
    bitsliceState.aM |= bitsliceState.M;
    bitsliceState.aM ^= bitsliceState.aS;
    bitsliceState.r = bitsliceState.aq | bitsliceState.M;
    bitsliceState.r |= bitsliceState.bC;
    bitsliceState.bI = bitsliceState.M & bitsliceState.R;
    bitsliceState.ck = bitsliceState.bI & ~bitsliceState.ac;
    bitsliceState.bM = bitsliceState.M & bitsliceState.E;
    bitsliceState.bM ^= bitsliceState.E;
    bitsliceState.bO ^= bitsliceState.bM;
    bitsliceState.bM = bitsliceState.M & ~bitsliceState.aN;
    bitsliceState.bM ^= bitsliceState.R;
    bitsliceState.t ^= bitsliceState.bM;
    bitsliceState.t |= bitsliceState.ay;
    bitsliceState.bQ &= bitsliceState.M;
    bitsliceState.bQ ^= bitsliceState.bw;
    bitsliceState.bM = bitsliceState.bD & ~bitsliceState.M;
    bitsliceState.bM ^= bitsliceState.aO;
    bitsliceState.bM &= ~bitsliceState.bC;
    bitsliceState.bM ^= bitsliceState.bj;
    bitsliceState.bM = bitsliceState.ae & ~bitsliceState.bM;
    bitsliceState.bM ^= bitsliceState.aW;
    // bi takes the ae-gated chain. Its new value later gates terms in the bn and bl blocks.
    bitsliceState.bi ^= bitsliceState.bM;
    bitsliceState.bM = bitsliceState.M & bitsliceState.E;
    bitsliceState.bM &= ~bitsliceState.ac;
    // aW runs a mask chain. Each step with ac, ay or U gates the running word, and the final OR
    // with U forces a 1 in every lane where U is 1.
    bitsliceState.aW = bitsliceState.M & ~bitsliceState.E;
    bitsliceState.aW ^= bitsliceState.R;
    bitsliceState.aW &= ~bitsliceState.ac;
    bitsliceState.aW ^= bitsliceState.ba;
    bitsliceState.aW &= ~bitsliceState.ay;
    bitsliceState.aW ^= bitsliceState.d;
    bitsliceState.aW |= bitsliceState.U;
    bitsliceState.d = bitsliceState.M & bitsliceState.bw;
    bitsliceState.r ^= bitsliceState.d;
    bitsliceState.r &= bitsliceState.ae;
    bitsliceState.d = bitsliceState.M & ~bitsliceState.ci;
    bitsliceState.d ^= bitsliceState.bJ;
    bitsliceState.ba = bitsliceState.ac | bitsliceState.d;
    bitsliceState.bM ^= bitsliceState.d;
    bitsliceState.bU |= bitsliceState.M;
    bitsliceState.bU ^= bitsliceState.aJ;
    bitsliceState.bU &= ~bitsliceState.bC;
    bitsliceState.bU ^= bitsliceState.aK;
    bitsliceState.aK = bitsliceState.M & bitsliceState.ci;
    bitsliceState.aK ^= bitsliceState.bJ;
    bitsliceState.B ^= bitsliceState.aK;
    bitsliceState.B |= bitsliceState.ay;
    bitsliceState.B ^= bitsliceState.bO;
    bitsliceState.B |= bitsliceState.U;
    bitsliceState.bO = bitsliceState.M & bitsliceState.cb;
    bitsliceState.bO ^= bitsliceState.bJ;
    bitsliceState.an &= bitsliceState.M;
    bitsliceState.an ^= bitsliceState.as;
    bitsliceState.bN ^= bitsliceState.an;
    bitsliceState.an = bitsliceState.M & ~bitsliceState.bJ;
    bitsliceState.an ^= bitsliceState.cb;
    bitsliceState.bS ^= bitsliceState.an;
    bitsliceState.ck ^= bitsliceState.an;
    bitsliceState.ck &= ~bitsliceState.ay;
    bitsliceState.af |= bitsliceState.M;
    bitsliceState.af ^= bitsliceState.as;
    bitsliceState.af |= bitsliceState.bC;
    bitsliceState.af ^= bitsliceState.aM;
    bitsliceState.af &= bitsliceState.ae;
    bitsliceState.af ^= bitsliceState.bN;
    // Z is XORed here and appears nowhere else in this method.
    bitsliceState.Z ^= bitsliceState.af;
    bitsliceState.af = bitsliceState.M & bitsliceState.E;
    bitsliceState.af ^= bitsliceState.aN;
    // af holds (M & E) ^ aN and is read into aN before af itself is extended with ac, bI, ay, bS
    // and U. The old aN is replaced in the process.
    bitsliceState.aN = bitsliceState.ac & ~bitsliceState.af;
    bitsliceState.aN ^= bitsliceState.an;
    bitsliceState.aN &= ~bitsliceState.ay;
    bitsliceState.aN ^= bitsliceState.bM;
    bitsliceState.aN |= bitsliceState.U;
    bitsliceState.af |= bitsliceState.ac;
    bitsliceState.af ^= bitsliceState.bI;
    bitsliceState.af |= bitsliceState.ay;
    bitsliceState.af ^= bitsliceState.bS;
    bitsliceState.af &= ~bitsliceState.U;
    bitsliceState.bS = bitsliceState.M & ~bitsliceState.ao;
    bitsliceState.bS |= bitsliceState.ac;
    bitsliceState.bS ^= bitsliceState.bO;
    bitsliceState.t ^= bitsliceState.bS;
    bitsliceState.aW ^= bitsliceState.t;
    // j's update. aW is reused for j ^ bE, bS and bI both take bE & ~j, and bM ends as j & ~bE.
    // With j=1100 and bE=1010, aW is 0110, bS and bI are 0010, and bM is 0100.
    bitsliceState.j ^= bitsliceState.aW;
    bitsliceState.aW = bitsliceState.j ^ bitsliceState.bE;
    bitsliceState.t = bitsliceState.aW & ~bitsliceState.al;
    bitsliceState.bS = bitsliceState.bE & ~bitsliceState.j;
    bitsliceState.bO = bitsliceState.bS & bitsliceState.al;
    bitsliceState.bI = bitsliceState.bE & ~bitsliceState.j;
    bitsliceState.bM = bitsliceState.bE & bitsliceState.j;
    bitsliceState.bM ^= bitsliceState.j;
    bitsliceState.t ^= bitsliceState.bM;
    // t keeps aL's bits where the combined aW, al and bM word is 0. It then waits until the aY
    // term is added in the bl block.
    bitsliceState.t = bitsliceState.aL & ~bitsliceState.t;
    bitsliceState.bD = bitsliceState.M & ~bitsliceState.bD;
    bitsliceState.bD ^= bitsliceState.bw;
    bitsliceState.bD |= bitsliceState.bC;
    bitsliceState.bD ^= bitsliceState.bQ;
    bitsliceState.bD = bitsliceState.ae & ~bitsliceState.bD;
    bitsliceState.bD ^= bitsliceState.bU;
    // ad is updated and drives the following block, in which V and aL gate the terms; results
    // leave through aI, k and bu.
    bitsliceState.ad ^= bitsliceState.bD;
    bitsliceState.bK &= bitsliceState.ad;
    bitsliceState.bK ^= bitsliceState.bX;
    bitsliceState.bK = bitsliceState.V & ~bitsliceState.bK;
    bitsliceState.cx |= bitsliceState.ad;
    bitsliceState.cx ^= bitsliceState.bX;
    bitsliceState.aH ^= bitsliceState.cx;
    bitsliceState.ag &= ~bitsliceState.ad;
    bitsliceState.ag ^= bitsliceState.bR;
    bitsliceState.ag &= bitsliceState.V;
    bitsliceState.cx = bitsliceState.cy & bitsliceState.ad;
    bitsliceState.cx ^= bitsliceState.ce;
    bitsliceState.bK ^= bitsliceState.cx;
    bitsliceState.bK = bitsliceState.aL & ~bitsliceState.bK;
    bitsliceState.bK ^= bitsliceState.aH;
    // aI takes its new value. From the y update onward it gates many terms as aI & ~x.
    bitsliceState.aI ^= bitsliceState.bK;
    bitsliceState.bK = bitsliceState.ad & bitsliceState.bR;
    bitsliceState.bK ^= bitsliceState.al;
    // cF still holds cC ^ N from the first block, where cC was F & ~al; this turns it into ad &
    // ~(that word).
    bitsliceState.cF = bitsliceState.ad & ~bitsliceState.cF;
    bitsliceState.cF ^= bitsliceState.i;
    bitsliceState.cF = bitsliceState.V & ~bitsliceState.cF;
    bitsliceState.cC &= bitsliceState.ad;
    bitsliceState.cC ^= bitsliceState.cA;
    bitsliceState.cC = bitsliceState.V & ~bitsliceState.cC;
    bitsliceState.cC ^= bitsliceState.bK;
    bitsliceState.bK = bitsliceState.cB & bitsliceState.ad;
    bitsliceState.bK ^= bitsliceState.cD;
    bitsliceState.bK &= bitsliceState.V;
    bitsliceState.cD = bitsliceState.ad | bitsliceState.al;
    bitsliceState.cD ^= bitsliceState.aR;
    bitsliceState.cA = bitsliceState.ad & ~bitsliceState.aR;
    bitsliceState.cA ^= bitsliceState.bZ;
    bitsliceState.cA &= bitsliceState.V;
    bitsliceState.cA ^= bitsliceState.cD;
    bitsliceState.cE &= ~bitsliceState.ad;
    bitsliceState.cE ^= bitsliceState.bR;
    bitsliceState.cy = bitsliceState.ad & ~bitsliceState.cy;
    bitsliceState.cy ^= bitsliceState.al;
    bitsliceState.cF ^= bitsliceState.cy;
    bitsliceState.cF = bitsliceState.aL & ~bitsliceState.cF;
    bitsliceState.cF ^= bitsliceState.cA;
    // ae is read here as an XOR term and elsewhere as a mask. It stays unchanged until it is
    // reassigned from ch & ~cf in the bn block.
    bitsliceState.cF ^= bitsliceState.ae;
    bitsliceState.cw = bitsliceState.ad & ~bitsliceState.cw;
    bitsliceState.cw ^= bitsliceState.aR;
    bitsliceState.ag ^= bitsliceState.cw;
    bitsliceState.s &= bitsliceState.ad;
    bitsliceState.s ^= bitsliceState.W;
    bitsliceState.bK ^= bitsliceState.s;
    bitsliceState.bK = bitsliceState.aL & ~bitsliceState.bK;
    bitsliceState.bK ^= bitsliceState.cC;
    // k is XORed here and appears nowhere else in this method.
    bitsliceState.k ^= bitsliceState.bK;
    bitsliceState.cB &= bitsliceState.ad;
    bitsliceState.cB ^= bitsliceState.cz;
    bitsliceState.cB = bitsliceState.V & ~bitsliceState.cB;
    bitsliceState.cB ^= bitsliceState.cE;
    bitsliceState.cB &= bitsliceState.aL;
    bitsliceState.cB ^= bitsliceState.ag;
    // bu's new value. Earlier OR and AND-NOT masks with bu used its incoming value, while the A
    // block at the end reads this one.
    bitsliceState.bu ^= bitsliceState.cB;
    bitsliceState.aS = bitsliceState.M & ~bitsliceState.aS;
    bitsliceState.aS ^= bitsliceState.aq;
    bitsliceState.aS &= ~bitsliceState.bC;
    bitsliceState.aq = bitsliceState.M & ~bitsliceState.E;
    bitsliceState.aq ^= bitsliceState.bJ;
    bitsliceState.aq &= bitsliceState.ac;
    bitsliceState.aq ^= bitsliceState.bB;
    bitsliceState.bB = bitsliceState.M & ~bitsliceState.ci;
    bitsliceState.bB ^= bitsliceState.bv;
    bitsliceState.ba ^= bitsliceState.bB;
    bitsliceState.ck ^= bitsliceState.ba;
    bitsliceState.af ^= bitsliceState.ck;
    // bz's new value. The a & ~bz step near the top used the incoming bz, while the bn block masks
    // with this one.
    bitsliceState.bz ^= bitsliceState.af;
    bitsliceState.bv &= bitsliceState.M;
    bitsliceState.bv ^= bitsliceState.E;
    bitsliceState.bv |= bitsliceState.ac;
    bitsliceState.bv ^= bitsliceState.d;
    bitsliceState.bv &= ~bitsliceState.ay;
    bitsliceState.bv ^= bitsliceState.aq;
    bitsliceState.aN ^= bitsliceState.bv;
    // br takes its update, and aN and bv are then rebuilt from br together with H and bY,
    // replacing the values just folded into br.
    bitsliceState.br ^= bitsliceState.aN;
    bitsliceState.aN = bitsliceState.br | bitsliceState.H;
    bitsliceState.bv = bitsliceState.bY & ~bitsliceState.br;
    bitsliceState.ao = bitsliceState.M & ~bitsliceState.ao;
    bitsliceState.ao ^= bitsliceState.bx;
    bitsliceState.by ^= bitsliceState.ao;
    bitsliceState.by |= bitsliceState.ay;
    bitsliceState.by ^= bitsliceState.bh;
    bitsliceState.B ^= bitsliceState.by;
    // aj's update. The next lines derive many words from aj with h, L, F and p, and the D-masked
    // terms below read them.
    bitsliceState.aj ^= bitsliceState.B;
    bitsliceState.B = bitsliceState.aj & ~bitsliceState.h;
    bitsliceState.by = bitsliceState.aj & bitsliceState.h;
    bitsliceState.by ^= bitsliceState.L;
    bitsliceState.bh = bitsliceState.aj & bitsliceState.bH;
    bitsliceState.ao = bitsliceState.aj & bitsliceState.h;
    bitsliceState.ao ^= bitsliceState.bL;
    bitsliceState.bx = bitsliceState.F & ~bitsliceState.aj;
    bitsliceState.aq = bitsliceState.aj & ~bitsliceState.p;
    bitsliceState.d = bitsliceState.aj & bitsliceState.aA;
    bitsliceState.d ^= bitsliceState.bH;
    bitsliceState.af = bitsliceState.aj & ~bitsliceState.h;
    bitsliceState.af ^= bitsliceState.bH;
    bitsliceState.ck = bitsliceState.aj & ~bitsliceState.L;
    bitsliceState.ck ^= bitsliceState.bL;
    bitsliceState.ba = bitsliceState.aa ^ bitsliceState.aj;
    // bB = aj | F, so bJ = bB & ~F equals aj & ~F. With aj=1100 and F=1010, bB is 1110 and bJ is
    // 0100.
    bitsliceState.bB = bitsliceState.aj | bitsliceState.F;
    bitsliceState.bJ = bitsliceState.bB & ~bitsliceState.F;
    bitsliceState.cB = bitsliceState.p | bitsliceState.bB;
    bitsliceState.ag = bitsliceState.bB & ~bitsliceState.p;
    // cz = F & ~(aj & F) reduces to F & ~aj, the same value bx took above. For aj=1100 and F=1010,
    // cE is 1000 and cz is 0010.
    bitsliceState.cE = bitsliceState.aj & bitsliceState.F;
    bitsliceState.cz = bitsliceState.F & ~bitsliceState.cE;
    bitsliceState.bK = bitsliceState.cz & ~bitsliceState.p;
    bitsliceState.cC = bitsliceState.p | bitsliceState.cz;
    bitsliceState.s = bitsliceState.bL ^ bitsliceState.aj;
    bitsliceState.W = bitsliceState.aj & bitsliceState.h;
    bitsliceState.cw = bitsliceState.aj ^ bitsliceState.F;
    bitsliceState.aR = bitsliceState.aj & ~bitsliceState.bH;
    bitsliceState.aR ^= bitsliceState.h;
    bitsliceState.aa = bitsliceState.aj & ~bitsliceState.aa;
    bitsliceState.aa ^= bitsliceState.L;
    bitsliceState.cA = bitsliceState.aj & bitsliceState.aA;
    bitsliceState.cA ^= bitsliceState.h;
    bitsliceState.cy = bitsliceState.aj & ~bitsliceState.F;
    bitsliceState.cy &= ~bitsliceState.p;
    bitsliceState.bR = bitsliceState.aj & bitsliceState.cj;
    bitsliceState.bR ^= bitsliceState.bH;
    bitsliceState.cD = bitsliceState.aj & bitsliceState.h;
    bitsliceState.cD ^= bitsliceState.bH;
    // bH is reused here. Its h & L value was consumed by the bR, cD and other terms above before
    // this M, E rewrite.
    bitsliceState.bH = bitsliceState.M & ~bitsliceState.E;
    bitsliceState.bH ^= bitsliceState.bj;
    bitsliceState.aS ^= bitsliceState.bH;
    bitsliceState.r ^= bitsliceState.aS;
    // D's update. The following terms mask with D, then with ab and T, and leave through c, cd, e
    // and w.
    bitsliceState.D ^= bitsliceState.r;
    bitsliceState.r = bitsliceState.D & ~bitsliceState.h;
    bitsliceState.r ^= bitsliceState.by;
    bitsliceState.cA &= ~bitsliceState.D;
    bitsliceState.cA ^= bitsliceState.s;
    bitsliceState.s = bitsliceState.bh & ~bitsliceState.D;
    bitsliceState.s ^= bitsliceState.L;
    // &= ~ab makes this step 0 in every lane where ab is 1, whatever the other operands hold.
    bitsliceState.s &= ~bitsliceState.ab;
    bitsliceState.bR &= ~bitsliceState.D;
    bitsliceState.bR ^= bitsliceState.W;
    bitsliceState.bL |= bitsliceState.D;
    bitsliceState.bL ^= bitsliceState.ao;
    bitsliceState.bL &= ~bitsliceState.ab;
    bitsliceState.ao = bitsliceState.cD & ~bitsliceState.D;
    bitsliceState.ao ^= bitsliceState.aA;
    bitsliceState.ao &= ~bitsliceState.ab;
    bitsliceState.aA = bitsliceState.cj & ~bitsliceState.D;
    bitsliceState.aA ^= bitsliceState.cD;
    bitsliceState.aA &= ~bitsliceState.ab;
    bitsliceState.aA ^= bitsliceState.bR;
    bitsliceState.aA = bitsliceState.T & ~bitsliceState.aA;
    bitsliceState.bR = bitsliceState.D & ~bitsliceState.h;
    bitsliceState.bR ^= bitsliceState.cj;
    bitsliceState.cj = bitsliceState.d & ~bitsliceState.D;
    bitsliceState.cj ^= bitsliceState.aa;
    bitsliceState.ao ^= bitsliceState.cj;
    bitsliceState.ao = bitsliceState.T & ~bitsliceState.ao;
    bitsliceState.cj = bitsliceState.v & ~bitsliceState.D;
    bitsliceState.aa = bitsliceState.D | bitsliceState.ba;
    bitsliceState.aa &= ~bitsliceState.ab;
    bitsliceState.ck |= bitsliceState.D;
    bitsliceState.ck ^= bitsliceState.af;
    bitsliceState.ck |= bitsliceState.ab;
    bitsliceState.ck ^= bitsliceState.r;
    bitsliceState.aA ^= bitsliceState.ck;
    // c is XORed here and appears nowhere else in this method.
    bitsliceState.c ^= bitsliceState.aA;
    bitsliceState.aA = bitsliceState.D & bitsliceState.B;
    bitsliceState.aA &= ~bitsliceState.ab;
    bitsliceState.aA ^= bitsliceState.bR;
    bitsliceState.aA = bitsliceState.T & ~bitsliceState.aA;
    bitsliceState.bR = bitsliceState.aR & ~bitsliceState.D;
    bitsliceState.bR ^= bitsliceState.by;
    bitsliceState.aa ^= bitsliceState.bR;
    bitsliceState.ao ^= bitsliceState.aa;
    bitsliceState.cd ^= bitsliceState.ao;
    bitsliceState.bh = bitsliceState.D & ~bitsliceState.bh;
    bitsliceState.bh ^= bitsliceState.aR;
    bitsliceState.s ^= bitsliceState.bh;
    bitsliceState.ba = bitsliceState.D & ~bitsliceState.ba;
    bitsliceState.ba ^= bitsliceState.by;
    bitsliceState.bL ^= bitsliceState.ba;
    bitsliceState.bL = bitsliceState.T & ~bitsliceState.bL;
    bitsliceState.bL ^= bitsliceState.s;
    bitsliceState.e ^= bitsliceState.bL;
    bitsliceState.B &= bitsliceState.D;
    bitsliceState.B ^= bitsliceState.d;
    bitsliceState.B |= bitsliceState.ab;
    bitsliceState.B ^= bitsliceState.cA;
    bitsliceState.aA ^= bitsliceState.B;
    // w's update, then its split with cF. With cF=1100 and w=1010, aA is 1110, B 0110, cA 0100, d
    // 1110, bL 0010, and both s and ba are 1000.
    bitsliceState.w ^= bitsliceState.aA;
    bitsliceState.aA = bitsliceState.cF | bitsliceState.w;
    bitsliceState.B = bitsliceState.cF ^ bitsliceState.w;
    bitsliceState.cA = bitsliceState.cF & ~bitsliceState.w;
    bitsliceState.d = bitsliceState.cA | bitsliceState.w;
    bitsliceState.bL = bitsliceState.w & ~bitsliceState.cF;
    bitsliceState.s = bitsliceState.w & ~bitsliceState.bL;
    bitsliceState.ba = bitsliceState.w & bitsliceState.cF;
    // at is XORed with the narrowed a from the top chain before its bn-gated result feeds S. bn
    // still has its incoming value here, since bn is rewritten only later.
    bitsliceState.at ^= bitsliceState.a;
    bitsliceState.bk ^= bitsliceState.at;
    bitsliceState.bk = bitsliceState.bn & ~bitsliceState.bk;
    bitsliceState.bk ^= bitsliceState.aQ;
    bitsliceState.aY ^= bitsliceState.bk;
    bitsliceState.S ^= bitsliceState.aY;
    // bk and aY both end as S & ~bC & ~bs after the next two lines. With S=1110, bC=0100 and
    // bs=0010, each is 1000.
    bitsliceState.aY = bitsliceState.S & ~bitsliceState.bC;
    bitsliceState.bk = bitsliceState.aY & ~bitsliceState.bs;
    bitsliceState.aY &= ~bitsliceState.bs;
    // aQ = bC | S, then at = (bs | aQ) ^ aQ, which equals bs & ~aQ. For bs=0011 and aQ=0110, the
    // OR is 0111 and the XOR gives 0001.
    bitsliceState.aQ = bitsliceState.bC | bitsliceState.S;
    bitsliceState.at = bitsliceState.bs | bitsliceState.aQ;
    bitsliceState.at ^= bitsliceState.aQ;
    bitsliceState.aE ^= bitsliceState.at;
    bitsliceState.aE |= bitsliceState.K;
    bitsliceState.at = bitsliceState.aQ & ~bitsliceState.bC;
    bitsliceState.at |= bitsliceState.bs;
    bitsliceState.aY ^= bitsliceState.aQ;
    bitsliceState.aY = bitsliceState.ae & ~bitsliceState.aY;
    bitsliceState.aY ^= bitsliceState.bC;
    bitsliceState.cg ^= bitsliceState.aY;
    bitsliceState.cg |= bitsliceState.be;
    bitsliceState.aY = bitsliceState.bC & ~bitsliceState.S;
    bitsliceState.aV ^= bitsliceState.aY;
    bitsliceState.aV &= bitsliceState.ae;
    bitsliceState.aE ^= bitsliceState.aV;
    bitsliceState.aE &= ~bitsliceState.be;
    bitsliceState.aV = bitsliceState.aY & ~bitsliceState.bs;
    bitsliceState.aV &= ~bitsliceState.ae;
    bitsliceState.aV |= bitsliceState.K;
    bitsliceState.aY &= ~bitsliceState.bs;
    bitsliceState.aY ^= bitsliceState.aQ;
    bitsliceState.aX ^= bitsliceState.aY;
    bitsliceState.aX |= bitsliceState.K;
    // aY is reused as S ^ bC, and a is rebuilt from bs | aY and aQ, so the bz-narrowed a no longer
    // exists after this point.
    bitsliceState.aY = bitsliceState.S ^ bitsliceState.bC;
    bitsliceState.a = bitsliceState.bs | bitsliceState.aY;
    bitsliceState.a ^= bitsliceState.aQ;
    bitsliceState.by = bitsliceState.ae & ~bitsliceState.a;
    bitsliceState.bk ^= bitsliceState.aY;
    bitsliceState.bk |= bitsliceState.ae;
    bitsliceState.bh = bitsliceState.S & bitsliceState.bC;
    bitsliceState.au ^= bitsliceState.bh;
    bitsliceState.au |= bitsliceState.K;
    bitsliceState.aR = bitsliceState.bh & ~bitsliceState.bs;
    bitsliceState.aR ^= bitsliceState.aQ;
    bitsliceState.aR |= bitsliceState.K;
    // ao = (bs | bh) ^ bh reduces to bs & ~bh, the same pattern used for at above.
    bitsliceState.ao = bitsliceState.bs | bitsliceState.bh;
    bitsliceState.ao ^= bitsliceState.bh;
    bitsliceState.ch ^= bitsliceState.ao;
    bitsliceState.ch |= bitsliceState.K;
    bitsliceState.ao = bitsliceState.bh & bitsliceState.ae;
    bitsliceState.aa = bitsliceState.bs | bitsliceState.bh;
    bitsliceState.aa ^= bitsliceState.aY;
    bitsliceState.ao ^= bitsliceState.aa;
    bitsliceState.aV ^= bitsliceState.ao;
    bitsliceState.ao = bitsliceState.bC & ~bitsliceState.bh;
    bitsliceState.aa = bitsliceState.bs | bitsliceState.ao;
    bitsliceState.aa = bitsliceState.ae & ~bitsliceState.aa;
    bitsliceState.bR = bitsliceState.bs | bitsliceState.ao;
    bitsliceState.bR ^= bitsliceState.aQ;
    bitsliceState.aa ^= bitsliceState.bR;
    bitsliceState.aR ^= bitsliceState.aa;
    bitsliceState.aR &= ~bitsliceState.be;
    bitsliceState.at ^= bitsliceState.ao;
    bitsliceState.ca ^= bitsliceState.at;
    bitsliceState.au ^= bitsliceState.ca;
    bitsliceState.cg ^= bitsliceState.au;
    // x's update. The following terms mix x with aj, F, bB and cE, gate them by p, h and N, and
    // leave through G, Y and ac.
    bitsliceState.x ^= bitsliceState.cg;
    bitsliceState.cg = bitsliceState.bJ ^ bitsliceState.x;
    bitsliceState.au = bitsliceState.p | bitsliceState.cg;
    // ca = (cg & p) ^ cg equals cg & ~p. For example, cg=1100 and p=1010 give 1000, then 0100, and
    // the next line keeps h only where that result is 0.
    bitsliceState.ca = bitsliceState.cg & bitsliceState.p;
    bitsliceState.ca ^= bitsliceState.cg;
    bitsliceState.ca = bitsliceState.h & ~bitsliceState.ca;
    bitsliceState.cg = bitsliceState.x & ~bitsliceState.cE;
    bitsliceState.cg ^= bitsliceState.bB;
    bitsliceState.aq ^= bitsliceState.cg;
    bitsliceState.aq = bitsliceState.h & ~bitsliceState.aq;
    bitsliceState.ao = bitsliceState.x & bitsliceState.cw;
    bitsliceState.ao ^= bitsliceState.bB;
    bitsliceState.ao |= bitsliceState.p;
    bitsliceState.aa = bitsliceState.x & ~bitsliceState.bB;
    bitsliceState.aa ^= bitsliceState.bx;
    bitsliceState.au ^= bitsliceState.aa;
    bitsliceState.au = bitsliceState.h & ~bitsliceState.au;
    bitsliceState.aa = bitsliceState.x & bitsliceState.aj;
    bitsliceState.ao ^= bitsliceState.aa;
    bitsliceState.au ^= bitsliceState.ao;
    bitsliceState.au &= bitsliceState.N;
    bitsliceState.ao = bitsliceState.x & ~bitsliceState.cE;
    bitsliceState.ao ^= bitsliceState.bx;
    bitsliceState.cy ^= bitsliceState.ao;
    bitsliceState.aq ^= bitsliceState.cy;
    bitsliceState.aq &= bitsliceState.N;
    bitsliceState.cy = bitsliceState.x & bitsliceState.aj;
    bitsliceState.cy ^= bitsliceState.F;
    bitsliceState.bK ^= bitsliceState.cy;
    bitsliceState.bK &= bitsliceState.h;
    bitsliceState.cy = bitsliceState.x & ~bitsliceState.bB;
    bitsliceState.cy ^= bitsliceState.bJ;
    bitsliceState.bK ^= bitsliceState.cy;
    bitsliceState.bK = bitsliceState.N & ~bitsliceState.bK;
    bitsliceState.cw = bitsliceState.x & ~bitsliceState.cw;
    bitsliceState.cw ^= bitsliceState.cE;
    bitsliceState.ag ^= bitsliceState.cw;
    bitsliceState.cw = bitsliceState.x & bitsliceState.bB;
    bitsliceState.cw ^= bitsliceState.cz;
    bitsliceState.cC ^= bitsliceState.cw;
    bitsliceState.cC &= bitsliceState.h;
    bitsliceState.aF ^= bitsliceState.cw;
    bitsliceState.aD ^= bitsliceState.aF;
    bitsliceState.bK ^= bitsliceState.aD;
    bitsliceState.bK ^= bitsliceState.bs;
    bitsliceState.aD = bitsliceState.x & bitsliceState.aj;
    bitsliceState.aD ^= bitsliceState.aj;
    bitsliceState.aD &= bitsliceState.p;
    bitsliceState.aD = bitsliceState.h & ~bitsliceState.aD;
    bitsliceState.aD ^= bitsliceState.ag;
    bitsliceState.ag = bitsliceState.x & ~bitsliceState.bB;
    bitsliceState.ag ^= bitsliceState.bB;
    bitsliceState.cB ^= bitsliceState.ag;
    bitsliceState.cB &= bitsliceState.h;
    bitsliceState.cB = bitsliceState.N & ~bitsliceState.cB;
    bitsliceState.cB ^= bitsliceState.aD;
    // G's update. cB, aD and ag all take G & ~cd, bB becomes (cd | G) ^ G = cd & ~G, and aF is cd
    // | G. For G=1100 and cd=1010 these are 0100, 0010 and 1110.
    bitsliceState.G ^= bitsliceState.cB;
    bitsliceState.cB = bitsliceState.G & ~bitsliceState.cd;
    bitsliceState.aD = bitsliceState.G & ~bitsliceState.cd;
    bitsliceState.ag = bitsliceState.G & ~bitsliceState.cd;
    bitsliceState.bB = bitsliceState.cd | bitsliceState.G;
    bitsliceState.bB ^= bitsliceState.G;
    bitsliceState.aF = bitsliceState.cd | bitsliceState.G;
    bitsliceState.cw = bitsliceState.x & ~bitsliceState.aj;
    bitsliceState.cw ^= bitsliceState.bJ;
    bitsliceState.bJ = bitsliceState.cw ^ bitsliceState.p;
    bitsliceState.cC ^= bitsliceState.bJ;
    bitsliceState.aq ^= bitsliceState.cC;
    // Y's update, then its split with e: aq = e | Y, cC = Y & e, bJ = Y ^ e, cz = e & ~Y, cE = e &
    // Y and cy = Y & ~e. These feed the A block at the end.
    bitsliceState.Y ^= bitsliceState.aq;
    bitsliceState.aq = bitsliceState.e | bitsliceState.Y;
    bitsliceState.cC = bitsliceState.Y & bitsliceState.e;
    bitsliceState.bJ = bitsliceState.Y ^ bitsliceState.e;
    bitsliceState.cz = bitsliceState.e & ~bitsliceState.Y;
    bitsliceState.cE = bitsliceState.e & ~bitsliceState.cz;
    bitsliceState.cy = bitsliceState.Y & ~bitsliceState.e;
    bitsliceState.ao = bitsliceState.e | bitsliceState.cy;
    bitsliceState.cw |= bitsliceState.p;
    bitsliceState.cw ^= bitsliceState.cg;
    bitsliceState.ca ^= bitsliceState.cw;
    bitsliceState.au ^= bitsliceState.ca;
    // ac takes its update. Every ac mask earlier in the call used its incoming value, and no later
    // line reads ac.
    bitsliceState.ac ^= bitsliceState.au;
    bitsliceState.at |= bitsliceState.ae;
    bitsliceState.at ^= bitsliceState.a;
    bitsliceState.at &= ~bitsliceState.K;
    bitsliceState.bh |= bitsliceState.ae;
    bitsliceState.ch ^= bitsliceState.bh;
    bitsliceState.ch |= bitsliceState.be;
    bitsliceState.ch ^= bitsliceState.aV;
    // bn's update. This block reads bn many times together with bE, l, cf and P, and gates results
    // with the bi and bz words updated earlier.
    bitsliceState.bn ^= bitsliceState.ch;
    bitsliceState.ch = bitsliceState.bn & ~bitsliceState.bE;
    bitsliceState.aV = bitsliceState.ch & ~bitsliceState.l;
    bitsliceState.aV ^= bitsliceState.bn;
    bitsliceState.bh = bitsliceState.cf | bitsliceState.aV;
    bitsliceState.bh ^= bitsliceState.bn;
    bitsliceState.bh |= bitsliceState.P;
    bitsliceState.ae = bitsliceState.ch & ~bitsliceState.cf;
    bitsliceState.a = bitsliceState.ch & ~bitsliceState.cf;
    bitsliceState.cc = bitsliceState.bn & ~bitsliceState.cc;
    bitsliceState.cc ^= bitsliceState.b;
    bitsliceState.b = bitsliceState.bz & bitsliceState.cc;
    bitsliceState.au = bitsliceState.bn | bitsliceState.ap;
    bitsliceState.au &= ~bitsliceState.bz;
    bitsliceState.au ^= bitsliceState.cc;
    bitsliceState.cc = bitsliceState.bE & ~bitsliceState.bn;
    bitsliceState.ca = bitsliceState.cc & ~bitsliceState.l;
    bitsliceState.cw = bitsliceState.ca & ~bitsliceState.cf;
    bitsliceState.ca |= bitsliceState.cf;
    bitsliceState.bA |= bitsliceState.bn;
    bitsliceState.bA ^= bitsliceState.am;
    bitsliceState.b ^= bitsliceState.bA;
    // bA = bE | bn, so bx on the following lines ends as cf & ~bA. For example, cf=1100 and
    // bA=1010 give 1110, then 0100.
    bitsliceState.bA = bitsliceState.bE | bitsliceState.bn;
    bitsliceState.cg = bitsliceState.l | bitsliceState.bA;
    bitsliceState.bx = bitsliceState.cf | bitsliceState.bA;
    bitsliceState.bx ^= bitsliceState.bA;
    bitsliceState.aa = bitsliceState.bA & ~bitsliceState.l;
    bitsliceState.aa ^= bitsliceState.bE;
    bitsliceState.a ^= bitsliceState.aa;
    bitsliceState.a |= bitsliceState.P;
    // aa, bR and r each take bA & ~l here and are then changed independently of one another.
    bitsliceState.aa = bitsliceState.bA & ~bitsliceState.l;
    bitsliceState.bR = bitsliceState.bA & ~bitsliceState.l;
    bitsliceState.aQ = bitsliceState.bA & ~bitsliceState.bn;
    bitsliceState.ck = bitsliceState.l | bitsliceState.aQ;
    bitsliceState.ck ^= bitsliceState.ch;
    bitsliceState.r = bitsliceState.bA & ~bitsliceState.l;
    bitsliceState.r |= bitsliceState.cf;
    bitsliceState.cm &= bitsliceState.bn;
    bitsliceState.cm = bitsliceState.bz & ~bitsliceState.cm;
    bitsliceState.af = bitsliceState.bE & bitsliceState.bn;
    bitsliceState.cD = bitsliceState.af & ~bitsliceState.l;
    bitsliceState.cD ^= bitsliceState.bn;
    bitsliceState.W = bitsliceState.cf | bitsliceState.cD;
    bitsliceState.cD &= bitsliceState.cf;
    bitsliceState.cD ^= bitsliceState.bn;
    bitsliceState.cD |= bitsliceState.P;
    bitsliceState.aS = bitsliceState.bn & ~bitsliceState.af;
    bitsliceState.bH = bitsliceState.l | bitsliceState.aS;
    bitsliceState.bH ^= bitsliceState.bA;
    bitsliceState.ca ^= bitsliceState.bH;
    bitsliceState.bh ^= bitsliceState.ca;
    bitsliceState.bR ^= bitsliceState.aS;
    bitsliceState.av ^= bitsliceState.bR;
    bitsliceState.av &= ~bitsliceState.P;
    bitsliceState.av ^= bitsliceState.bx;
    bitsliceState.av = bitsliceState.bi & ~bitsliceState.av;
    bitsliceState.cw ^= bitsliceState.af;
    bitsliceState.bx = bitsliceState.af & ~bitsliceState.l;
    bitsliceState.bx ^= bitsliceState.cc;
    bitsliceState.cc = bitsliceState.l | bitsliceState.bn;
    bitsliceState.cc ^= bitsliceState.bA;
    bitsliceState.cc = bitsliceState.cf & ~bitsliceState.cc;
    bitsliceState.cc ^= bitsliceState.bn;
    bitsliceState.cc &= ~bitsliceState.P;
    bitsliceState.g &= ~bitsliceState.bn;
    // aw is built from bn, aU, bz, cu, cf and b and folded into Q. It is then rebuilt from the new
    // Q, and the last line of the method finishes it.
    bitsliceState.aw &= bitsliceState.bn;
    bitsliceState.aw ^= bitsliceState.aU;
    bitsliceState.aw &= bitsliceState.bz;
    bitsliceState.aw ^= bitsliceState.cu;
    bitsliceState.aw |= bitsliceState.cf;
    bitsliceState.aw ^= bitsliceState.b;
    // Q's second update in this call. The A block at the end reads this value, while the B, bO and
    // cj words above saw the first.
    bitsliceState.Q ^= bitsliceState.aw;
    bitsliceState.aw = bitsliceState.Q & ~bitsliceState.cE;
    bitsliceState.aw ^= bitsliceState.Y;
    bitsliceState.aw |= bitsliceState.bu;
    bitsliceState.b = bitsliceState.Q & ~bitsliceState.cy;
    // cu = bE ^ bn feeds aU, cg, cA and aa. bE is only read in this method, so cu changes with bn
    // alone.
    bitsliceState.cu = bitsliceState.bE ^ bitsliceState.bn;
    bitsliceState.aU = bitsliceState.cu & ~bitsliceState.l;
    bitsliceState.aU ^= bitsliceState.af;
    bitsliceState.W ^= bitsliceState.aU;
    bitsliceState.cD ^= bitsliceState.W;
    bitsliceState.cg ^= bitsliceState.cu;
    bitsliceState.r ^= bitsliceState.cg;
    bitsliceState.a ^= bitsliceState.r;
    bitsliceState.av ^= bitsliceState.a;
    // o's update and its split: av = (o & cF) ^ cF is cF & ~o, W = (o & ~cF) ^ cF is o | cF, and
    // ca = (o & B) ^ B is B & ~o. With o=1100 and cF=1010, av is 0010 and W is 1110.
    bitsliceState.o ^= bitsliceState.av;
    bitsliceState.av = bitsliceState.o & bitsliceState.cF;
    bitsliceState.av ^= bitsliceState.cF;
    bitsliceState.a = bitsliceState.aA ^ bitsliceState.o;
    bitsliceState.r = bitsliceState.o & bitsliceState.cF;
    bitsliceState.r ^= bitsliceState.w;
    bitsliceState.cg = bitsliceState.o & bitsliceState.bL;
    bitsliceState.W = bitsliceState.o & ~bitsliceState.cF;
    bitsliceState.W ^= bitsliceState.cF;
    bitsliceState.aU = bitsliceState.o & bitsliceState.w;
    bitsliceState.aU ^= bitsliceState.bL;
    bitsliceState.af = bitsliceState.o & bitsliceState.cA;
    bitsliceState.af ^= bitsliceState.d;
    bitsliceState.d &= bitsliceState.o;
    bitsliceState.d ^= bitsliceState.ba;
    bitsliceState.bA = bitsliceState.o & ~bitsliceState.B;
    bitsliceState.bA ^= bitsliceState.bL;
    bitsliceState.bR = bitsliceState.o & ~bitsliceState.cF;
    bitsliceState.bR ^= bitsliceState.w;
    bitsliceState.aS = bitsliceState.o & ~bitsliceState.cF;
    bitsliceState.aS ^= bitsliceState.cA;
    bitsliceState.ca = bitsliceState.o & bitsliceState.B;
    bitsliceState.ca ^= bitsliceState.B;
    bitsliceState.bH = bitsliceState.o & ~bitsliceState.aA;
    bitsliceState.bH ^= bitsliceState.ba;
    bitsliceState.ba = bitsliceState.o & bitsliceState.cF;
    bitsliceState.ba ^= bitsliceState.cA;
    bitsliceState.cA = bitsliceState.cu & ~bitsliceState.l;
    bitsliceState.cA ^= bitsliceState.ch;
    bitsliceState.ae ^= bitsliceState.cA;
    bitsliceState.ae &= ~bitsliceState.P;
    bitsliceState.ae = bitsliceState.bi & ~bitsliceState.ae;
    bitsliceState.cA = bitsliceState.cf | bitsliceState.cu;
    bitsliceState.cA ^= bitsliceState.aV;
    bitsliceState.cA &= ~bitsliceState.P;
    bitsliceState.cA ^= bitsliceState.cw;
    bitsliceState.cA &= bitsliceState.bi;
    bitsliceState.cA ^= bitsliceState.bh;
    // bb is XORed here and appears nowhere else in this method.
    bitsliceState.bb ^= bitsliceState.cA;
    bitsliceState.aa ^= bitsliceState.cu;
    bitsliceState.aa |= bitsliceState.cf;
    bitsliceState.aa ^= bitsliceState.ck;
    bitsliceState.cc ^= bitsliceState.aa;
    bitsliceState.ae ^= bitsliceState.cc;
    // K takes the ae chain. The earlier OR and AND-NOT masks with K all read its incoming value.
    bitsliceState.K ^= bitsliceState.ae;
    bitsliceState.cq &= ~bitsliceState.bn;
    bitsliceState.aP &= bitsliceState.bn;
    bitsliceState.aP &= bitsliceState.bz;
    bitsliceState.bp = bitsliceState.bn & ~bitsliceState.bp;
    bitsliceState.bp ^= bitsliceState.cv;
    bitsliceState.bp &= bitsliceState.bz;
    bitsliceState.bp ^= bitsliceState.g;
    bitsliceState.bp |= bitsliceState.cf;
    bitsliceState.cr &= bitsliceState.bn;
    bitsliceState.cr ^= bitsliceState.aT;
    bitsliceState.cr &= bitsliceState.bz;
    bitsliceState.cr ^= bitsliceState.cq;
    bitsliceState.cr |= bitsliceState.cf;
    // au here is the word built from bn, ap, bz and cc earlier in this block, not the later G, ay,
    // cd value.
    bitsliceState.cr ^= bitsliceState.au;
    // M is XORed a second time in this call. No line after this reads M, so this is the value the
    // call leaves.
    bitsliceState.M ^= bitsliceState.cr;
    bitsliceState.cr = bitsliceState.cf | bitsliceState.bn;
    bitsliceState.cr ^= bitsliceState.bx;
    bitsliceState.cr |= bitsliceState.P;
    bitsliceState.cs = bitsliceState.bn & ~bitsliceState.cs;
    bitsliceState.cs ^= bitsliceState.ai;
    bitsliceState.ai = bitsliceState.l | bitsliceState.bn;
    bitsliceState.ai |= bitsliceState.cf;
    bitsliceState.ai ^= bitsliceState.aQ;
    bitsliceState.cr ^= bitsliceState.ai;
    bitsliceState.cr = bitsliceState.bi & ~bitsliceState.cr;
    bitsliceState.cr ^= bitsliceState.cD;
    bitsliceState.ay ^= bitsliceState.cr;
    // cr ends as (G | ay | cd) ^ ay, which is (G | cd) & ~ay, while cD keeps cd | G | ay.
    bitsliceState.cr = bitsliceState.G | bitsliceState.ay;
    bitsliceState.cD = bitsliceState.cd | bitsliceState.cr;
    bitsliceState.cr |= bitsliceState.cd;
    bitsliceState.cr ^= bitsliceState.ay;
    bitsliceState.ai = bitsliceState.ay ^ bitsliceState.G;
    bitsliceState.aQ = bitsliceState.cd | bitsliceState.ai;
    bitsliceState.bx = bitsliceState.ai & ~bitsliceState.cd;
    bitsliceState.au = bitsliceState.ai ^ bitsliceState.cd;
    // cq = G & ~ay, so aT first equals G & ay. With G=1100 and ay=1010, cq is 0100 and aT is 1000
    // before cd and cq are mixed in.
    bitsliceState.cq = bitsliceState.G & ~bitsliceState.ay;
    bitsliceState.aT = bitsliceState.G & ~bitsliceState.cq;
    bitsliceState.aT |= bitsliceState.cd;
    bitsliceState.aT ^= bitsliceState.cq;
    bitsliceState.cB ^= bitsliceState.cq;
    bitsliceState.bx ^= bitsliceState.cq;
    bitsliceState.g = bitsliceState.ay & bitsliceState.G;
    bitsliceState.g ^= bitsliceState.cd;
    bitsliceState.cv = bitsliceState.ay & ~bitsliceState.G;
    bitsliceState.ae = bitsliceState.G | bitsliceState.cv;
    bitsliceState.aQ ^= bitsliceState.ae;
    bitsliceState.ae &= ~bitsliceState.cd;
    bitsliceState.ae ^= bitsliceState.ay;
    bitsliceState.cc = bitsliceState.cd | bitsliceState.cv;
    bitsliceState.cc ^= bitsliceState.ai;
    bitsliceState.ai = bitsliceState.cv & ~bitsliceState.cd;
    bitsliceState.ag ^= bitsliceState.cv;
    // cp = (bn & ~cp) ^ bY is gated by bz and then mixed with cs. bY is also read by bv above and
    // is not written in this method.
    bitsliceState.cp = bitsliceState.bn & ~bitsliceState.cp;
    bitsliceState.cp ^= bitsliceState.bY;
    bitsliceState.cp = bitsliceState.bz & ~bitsliceState.cp;
    bitsliceState.cp ^= bitsliceState.cs;
    bitsliceState.bp ^= bitsliceState.cp;
    // y's update. From here most terms are gated by aI and combine y with the G, ay and cd words
    // built above.
    bitsliceState.y ^= bitsliceState.bp;
    // cr is cleared in y's bits and then XORed with au, which at this point is ay ^ G ^ cd.
    bitsliceState.cr &= ~bitsliceState.y;
    bitsliceState.cr ^= bitsliceState.au;
    bitsliceState.bp = bitsliceState.bB & bitsliceState.y;
    bitsliceState.bp ^= bitsliceState.aF;
    bitsliceState.bp = bitsliceState.aI & ~bitsliceState.bp;
    bitsliceState.ae |= bitsliceState.y;
    bitsliceState.aD = bitsliceState.y & ~bitsliceState.aD;
    bitsliceState.aD ^= bitsliceState.aQ;
    bitsliceState.bB &= bitsliceState.y;
    bitsliceState.bB ^= bitsliceState.cD;
    bitsliceState.bp ^= bitsliceState.bB;
    bitsliceState.bB = bitsliceState.cq & ~bitsliceState.y;
    bitsliceState.bB ^= bitsliceState.cq;
    bitsliceState.bB = bitsliceState.aI & ~bitsliceState.bB;
    bitsliceState.bB ^= bitsliceState.aD;
    bitsliceState.cc = bitsliceState.y & ~bitsliceState.cc;
    bitsliceState.cc ^= bitsliceState.au;
    bitsliceState.aF = bitsliceState.y & ~bitsliceState.aF;
    bitsliceState.aF ^= bitsliceState.bx;
    bitsliceState.aF = bitsliceState.aI & ~bitsliceState.aF;
    bitsliceState.aF ^= bitsliceState.ae;
    bitsliceState.cq = bitsliceState.y & ~bitsliceState.cq;
    bitsliceState.cq ^= bitsliceState.ay;
    bitsliceState.cq = bitsliceState.aI & ~bitsliceState.cq;
    bitsliceState.cq ^= bitsliceState.cr;
    bitsliceState.aT ^= bitsliceState.y;
    bitsliceState.cr = bitsliceState.y & ~bitsliceState.g;
    bitsliceState.cr ^= bitsliceState.ay;
    bitsliceState.cr &= bitsliceState.aI;
    bitsliceState.cr ^= bitsliceState.aT;
    bitsliceState.g |= bitsliceState.y;
    bitsliceState.g ^= bitsliceState.au;
    bitsliceState.g = bitsliceState.aI & ~bitsliceState.g;
    // au is reused as G | y. Its G, ay, cd value was consumed by cr, cc and g above, and it later
    // takes O | y once O is updated.
    bitsliceState.au = bitsliceState.G | bitsliceState.y;
    bitsliceState.ag &= bitsliceState.y;
    bitsliceState.ag ^= bitsliceState.cB;
    bitsliceState.ag = bitsliceState.aI & ~bitsliceState.ag;
    bitsliceState.ag ^= bitsliceState.cc;
    bitsliceState.cc = bitsliceState.y & ~bitsliceState.G;
    bitsliceState.ai &= bitsliceState.y;
    bitsliceState.ai ^= bitsliceState.G;
    bitsliceState.g ^= bitsliceState.ai;
    bitsliceState.ai = bitsliceState.y & ~bitsliceState.G;
    // ct and am add their bn terms into aP and cm. aP then takes S, which still holds its updated
    // value because S is only reused as scratch in the bl block.
    bitsliceState.ct &= bitsliceState.bn;
    bitsliceState.ct ^= bitsliceState.bG;
    bitsliceState.aP ^= bitsliceState.ct;
    bitsliceState.aP &= ~bitsliceState.cf;
    bitsliceState.am = bitsliceState.bn & ~bitsliceState.am;
    bitsliceState.am ^= bitsliceState.cl;
    bitsliceState.cm ^= bitsliceState.am;
    bitsliceState.aP ^= bitsliceState.cm;
    bitsliceState.aP ^= bitsliceState.S;
    // bs = (S & ~bs) ^ aY is the only rewrite of bs in this method. The earlier bs masks all read
    // its incoming value.
    bitsliceState.bs = bitsliceState.S & ~bitsliceState.bs;
    bitsliceState.bs ^= bitsliceState.aY;
    bitsliceState.bk ^= bitsliceState.bs;
    bitsliceState.at ^= bitsliceState.bk;
    bitsliceState.aR ^= bitsliceState.at;
    // bl's update. The next lines split bl and j against bE and al, with aL and bi gating the
    // results that reach E, O, m and A.
    bitsliceState.bl ^= bitsliceState.aR;
    // aR = j & ~bl and bk = bl & j. For j=1100 and bl=1010, aR is 0100, bk is 1000, and the j | bl
    // step below gives 1110.
    bitsliceState.aR = bitsliceState.j & ~bitsliceState.bl;
    bitsliceState.at = bitsliceState.bE & bitsliceState.aR;
    bitsliceState.bk = bitsliceState.bl & bitsliceState.j;
    bitsliceState.aY = bitsliceState.bE & bitsliceState.bk;
    bitsliceState.aY ^= bitsliceState.aR;
    bitsliceState.aY |= bitsliceState.al;
    bitsliceState.aR = bitsliceState.j | bitsliceState.bl;
    bitsliceState.aR = bitsliceState.bE & ~bitsliceState.aR;
    bitsliceState.aR &= bitsliceState.al;
    bitsliceState.aR ^= bitsliceState.aW;
    bitsliceState.aW = bitsliceState.bl & ~bitsliceState.j;
    bitsliceState.S = bitsliceState.bE & bitsliceState.aW;
    bitsliceState.S ^= bitsliceState.aW;
    bitsliceState.S &= bitsliceState.al;
    bitsliceState.at ^= bitsliceState.aW;
    bitsliceState.cm = bitsliceState.al | bitsliceState.at;
    bitsliceState.at &= bitsliceState.al;
    bitsliceState.aW |= bitsliceState.j;
    bitsliceState.am = bitsliceState.bE & bitsliceState.aW;
    bitsliceState.am ^= bitsliceState.bk;
    bitsliceState.at ^= bitsliceState.am;
    bitsliceState.aW ^= bitsliceState.bE;
    bitsliceState.aW &= bitsliceState.al;
    bitsliceState.aW ^= bitsliceState.bM;
    bitsliceState.aW = bitsliceState.aL & ~bitsliceState.aW;
    bitsliceState.bM = bitsliceState.bl & ~bitsliceState.al;
    bitsliceState.bM ^= bitsliceState.bS;
    bitsliceState.bM = bitsliceState.aL & ~bitsliceState.bM;
    bitsliceState.bM ^= bitsliceState.at;
    bitsliceState.bM &= ~bitsliceState.bi;
    bitsliceState.at = bitsliceState.bl ^ bitsliceState.j;
    bitsliceState.bO ^= bitsliceState.at;
    bitsliceState.bO &= bitsliceState.aL;
    bitsliceState.bO ^= bitsliceState.aR;
    bitsliceState.aR = bitsliceState.bE & ~bitsliceState.at;
    bitsliceState.aR ^= bitsliceState.j;
    bitsliceState.bS = bitsliceState.al | bitsliceState.aR;
    bitsliceState.aR |= bitsliceState.al;
    bitsliceState.am = bitsliceState.bE & ~bitsliceState.at;
    bitsliceState.am ^= bitsliceState.bl;
    bitsliceState.aR ^= bitsliceState.am;
    bitsliceState.aR = bitsliceState.aL & ~bitsliceState.aR;
    bitsliceState.aR ^= bitsliceState.cm;
    bitsliceState.aR &= ~bitsliceState.bi;
    bitsliceState.cm = bitsliceState.bE & ~bitsliceState.at;
    bitsliceState.cm |= bitsliceState.al;
    bitsliceState.bk = bitsliceState.bE & ~bitsliceState.bl;
    bitsliceState.bk ^= bitsliceState.at;
    bitsliceState.bk ^= bitsliceState.al;
    bitsliceState.bI ^= bitsliceState.bl;
    bitsliceState.aY ^= bitsliceState.bI;
    bitsliceState.t ^= bitsliceState.aY;
    bitsliceState.aR ^= bitsliceState.t;
    // E's update. r still holds its o, cF and bA value from above and is cleared here wherever the
    // new E is 1.
    bitsliceState.E ^= bitsliceState.aR;
    bitsliceState.r &= ~bitsliceState.E;
    bitsliceState.aR = bitsliceState.aL & bitsliceState.bI;
    bitsliceState.aR ^= bitsliceState.bk;
    bitsliceState.bM ^= bitsliceState.aR;
    // O's update, then its split with y and G: bM = O ^ y, bk = O & ~y, cl = y | bk = O | y, and
    // ae = y & ~O, which makes bx = y & ~ae equal y & O.
    bitsliceState.O ^= bitsliceState.bM;
    bitsliceState.bM = bitsliceState.O ^ bitsliceState.y;
    bitsliceState.aR = bitsliceState.G | bitsliceState.O;
    bitsliceState.aR ^= bitsliceState.bM;
    // t and aY both take bk & ~G; aY then gains ae, so only t keeps O & ~y & ~G.
    bitsliceState.bk = bitsliceState.O & ~bitsliceState.y;
    bitsliceState.t = bitsliceState.bk & ~bitsliceState.G;
    bitsliceState.aY = bitsliceState.bk & ~bitsliceState.G;
    bitsliceState.cl = bitsliceState.y | bitsliceState.bk;
    bitsliceState.ct = bitsliceState.cl & ~bitsliceState.G;
    bitsliceState.bG = bitsliceState.cl & ~bitsliceState.G;
    bitsliceState.bG ^= bitsliceState.y;
    bitsliceState.ai ^= bitsliceState.bk;
    bitsliceState.cB = bitsliceState.bk & ~bitsliceState.G;
    bitsliceState.cB ^= bitsliceState.y;
    bitsliceState.aT = bitsliceState.O | bitsliceState.y;
    bitsliceState.au ^= bitsliceState.aT;
    bitsliceState.aT = bitsliceState.O & ~bitsliceState.G;
    bitsliceState.ae = bitsliceState.y & ~bitsliceState.O;
    bitsliceState.aY ^= bitsliceState.ae;
    bitsliceState.bx = bitsliceState.y & ~bitsliceState.ae;
    bitsliceState.ct ^= bitsliceState.bx;
    bitsliceState.aD = bitsliceState.G | bitsliceState.bx;
    bitsliceState.aD ^= bitsliceState.ae;
    bitsliceState.cD = bitsliceState.ae & ~bitsliceState.G;
    bitsliceState.cD ^= bitsliceState.cl;
    bitsliceState.cl = bitsliceState.ae ^ bitsliceState.G;
    bitsliceState.aQ = bitsliceState.O & ~bitsliceState.G;
    bitsliceState.aQ ^= bitsliceState.O;
    bitsliceState.cp = bitsliceState.O & bitsliceState.y;
    bitsliceState.cp &= ~bitsliceState.G;
    bitsliceState.cp ^= bitsliceState.bx;
    bitsliceState.bS ^= bitsliceState.bI;
    bitsliceState.bS &= bitsliceState.aL;
    bitsliceState.cm ^= bitsliceState.bI;
    bitsliceState.bS ^= bitsliceState.cm;
    bitsliceState.bS |= bitsliceState.bi;
    bitsliceState.bS ^= bitsliceState.bO;
    // m is XORed here and appears nowhere else in this method.
    bitsliceState.m ^= bitsliceState.bS;
    bitsliceState.bS = bitsliceState.bE & bitsliceState.bl;
    bitsliceState.bS ^= bitsliceState.at;
    bitsliceState.at = bitsliceState.al & bitsliceState.bS;
    bitsliceState.at ^= bitsliceState.bI;
    bitsliceState.aW ^= bitsliceState.at;
    bitsliceState.bS = bitsliceState.al & ~bitsliceState.bS;
    bitsliceState.bS ^= bitsliceState.am;
    bitsliceState.bS &= bitsliceState.aL;
    bitsliceState.bS ^= bitsliceState.S;
    bitsliceState.bS |= bitsliceState.bi;
    bitsliceState.bS ^= bitsliceState.aW;
    // A's update. The remaining lines combine A with e and the Y, e split words, gate them by Q
    // and bu, and end by folding b into aw.
    bitsliceState.A ^= bitsliceState.bS;
    // bS = (A & e) ^ e is e & ~A, which is then masked as Q & ~bS. With A=1100 and e=1010, this
    // gives 1000, 0010 and Q & 1101.
    bitsliceState.bS = bitsliceState.A & bitsliceState.e;
    bitsliceState.bS ^= bitsliceState.e;
    bitsliceState.bS = bitsliceState.Q & ~bitsliceState.bS;
    bitsliceState.aW = bitsliceState.A & bitsliceState.cy;
    bitsliceState.aW ^= bitsliceState.e;
    bitsliceState.S = bitsliceState.Q & ~bitsliceState.aW;
    bitsliceState.aW = bitsliceState.Q & ~bitsliceState.aW;
    bitsliceState.am = bitsliceState.e ^ bitsliceState.A;
    bitsliceState.am = bitsliceState.Q & ~bitsliceState.am;
    bitsliceState.at = bitsliceState.A & bitsliceState.bJ;
    bitsliceState.at ^= bitsliceState.bJ;
    bitsliceState.bI = bitsliceState.Q & ~bitsliceState.A;
    bitsliceState.bO = bitsliceState.A & bitsliceState.e;
    bitsliceState.bO ^= bitsliceState.cE;
    bitsliceState.bO = bitsliceState.Q & ~bitsliceState.bO;
    bitsliceState.cm = bitsliceState.A & ~bitsliceState.cy;
    bitsliceState.cm ^= bitsliceState.cz;
    bitsliceState.bI ^= bitsliceState.cm;
    bitsliceState.bS ^= bitsliceState.cm;
    bitsliceState.bS &= ~bitsliceState.bu;
    bitsliceState.cm = bitsliceState.A & ~bitsliceState.e;
    bitsliceState.cm ^= bitsliceState.cz;
    bitsliceState.cm &= bitsliceState.Q;
    bitsliceState.bx = bitsliceState.A & bitsliceState.cz;
    bitsliceState.bx ^= bitsliceState.cz;
    bitsliceState.cs = bitsliceState.A & ~bitsliceState.cz;
    bitsliceState.cs ^= bitsliceState.Y;
    bitsliceState.am ^= bitsliceState.cs;
    bitsliceState.am &= ~bitsliceState.bu;
    // aq still holds e | Y from the Y split. It becomes A & ~(e | Y) & ~Q, bu then forces 1s, and
    // bI is mixed in.
    bitsliceState.aq = bitsliceState.A & ~bitsliceState.aq;
    bitsliceState.aq &= ~bitsliceState.Q;
    bitsliceState.aq |= bitsliceState.bu;
    bitsliceState.aq ^= bitsliceState.bI;
    bitsliceState.bI = bitsliceState.A & bitsliceState.Y;
    bitsliceState.bI ^= bitsliceState.cE;
    bitsliceState.bI = bitsliceState.Q & ~bitsliceState.bI;
    bitsliceState.cs = bitsliceState.A & bitsliceState.e;
    bitsliceState.cs = bitsliceState.Q & ~bitsliceState.cs;
    bitsliceState.cs ^= bitsliceState.at;
    bitsliceState.cs &= ~bitsliceState.bu;
    bitsliceState.cv = bitsliceState.A & ~bitsliceState.cz;
    bitsliceState.cv ^= bitsliceState.e;
    // b still holds Q & ~cy from the bn block and takes the cv term here. aw, last built as ((Q &
    // ~cE) ^ Y) | bu, then absorbs b in the final write of the call.
    bitsliceState.b ^= bitsliceState.cv;
    bitsliceState.aw ^= bitsliceState.b;
  }
}
