/*
 * Splits an XPath-like expression into tokens. getNextToken first skips some low control
 * characters, then tries the fixed literals through the jjMoveStringLiteralDfa chain and falls
 * back to the table-driven state machine in jjMoveNfa_0. Within that machine the longest match is
 * kept and, among matches of equal length, the lowest kind. Fixed literals take their text from
 * jjstrLiteralImages and all other tokens take theirs from the input stream. The words div, or,
 * and, mod and the character '*', when written without a leading space, are given a new kind by
 * TokenLexicalActions through sep, which reads last_tok_kind, the kind of the previous returned
 * token that CommonTokenAction stores. Callers build the manager on a SimpleCharStream and call
 * getNextToken repeatedly; ReInit swaps in a new stream and forgets the previous token.
 */
package oracle.apps.xdo.template.rtf.xpath;

import java.io.IOException;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Token manager for XPath expressions.
 * The operator keywords div, or, and, mod and * can also appear as
 * element names. They are only taken as operators when the previous
 * token allows an operator; otherwise they are read as names.
 */
public class XPathParserTokenManager
    implements XPathParserConstants
{
  public static final String RCS_ID = "$Header: /export/home/mktdev/cvsroot/ej/java/rtf/xpath/XPathParserTokenManager.java,v 1.5 2005/03/24 03:07:23 devuser Exp $";
  /**
   * Evaluated once when the class is initialised: RCS_ID and the package name are passed to
   * VersionInfo.recordClassVersion, and the boolean it returns is kept in this constant.
   */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.rtf.xpath");

  
  // if the last token is an OPERAND, the keyword is an operator;
  // otherwise, it is read as a name.
  int last_tok_kind = -1; 
  /**
   * Called on both return paths of getNextToken, the end-of-input token and every matched token.
   * In the matched case it runs after TokenLexicalActions, so the kind stored is the rewritten
   * one. Example: in "a/div" the '/' token stores 40, so the "div" that follows is read by sep as
   * a name.
   */
  void CommonTokenAction(Token t) 
  { 
    // Skipped kinds never reach this method, because getNextToken loops again for them without
    // calling it. A lone space between two tokens therefore does not disturb the operator decision
    // for the next keyword.
    last_tok_kind = t.kind;
  } 
  
  /**
   * Returns operator_kind unless the previous token's kind is one of the listed values, in which
   * case an operand is expected and non_operator_kinds is returned. Callers pass the kind for the
   * name reading first: sep(28, 7) for "div" and sep(17, 15) for '*'.
   */
  int sep(int non_operator_kinds,int operator_kind)
  {
    // last_tok_kind is -1 before the first token and after ReInit, so a keyword at the very start
    // of the input is never an operator: "div" on its own comes back as kind 28.
    switch (last_tok_kind)
    {
    // Any kind not listed, such as 45 for ')', 47 for ']' or 28 for a name, means an operand has
    // just ended. Example: in "a*b" the name a stores 28, so the '*' becomes operator kind 15.
    default:
      return operator_kind; 
    // The listed kinds are those after which an operand is expected: the start marker -1, the
    // space-prefixed operators 7, 9, 11, 13 and 15, the literals '=', '!=', '+', '-', '|', '//',
    // '/', '@', '(' and '[' (30, 31, 36 to 40, 43, 44, 46), and kinds 19 to 26 and 32 to 35, which
    // jjMoveNfa_0 gives to forms ending in '::' or '(' and to the comparison operators.
    case -1:
    case 7:
    case 9:
    case 11:
    case 13:
    case 15:
    case 19:
    case 20:
    case 21:
    case 22:
    case 23:
    case 24:
    case 25:
    case 26:
    case 30:
    case 31:
    case 32:
    case 33:
    case 34:
    case 35:
    case 36:
    case 37:
    case 38:
    case 39:
    case 40:
    case 43:
    case 44:
    case 46:
      return non_operator_kinds;
    }
  }  
/**
 * Called when the literal matcher stops after pos+1 characters while the bits in active0 still
 * named literals in progress. It returns the state from which jjMoveNfa_0 should resume, or -1 for
 * none, and may record kind 28 as the match so far. Bit numbers are token kinds: 0x100 is bit 8
 * ("div"), 0x400 bit 10 ("or"), 0x1000 bit 12 ("and") and 0x4000 bit 14 ("mod").
 */
private final int jjStopStringLiteralDfa_0(int pos, long active0)
{
   switch (pos)
   {
      case 0:
         // After the first letter of "or" or "mod" (bits 10 and 14), that letter is already a
         // one-character token of kind 28, and state 477 lets further characters extend it.
         if ((active0 & 0x4400L) != 0L)
         {
            jjmatchedKind = 28;
            return 477;
         }
         // After a lone "a" the scan resumes in state 70, which continues the name forms and also
         // the fixed-word chains that begin there.
         if ((active0 & 0x1000L) != 0L)
         {
            jjmatchedKind = 28;
            return 70;
         }
         // After a lone "d" the scan resumes in state 109, which continues the name forms and also
         // follows the chains for words going on with 'e'.
         if ((active0 & 0x100L) != 0L)
         {
            jjmatchedKind = 28;
            return 109;
         }
         // 0xaa82 covers bit 1 (a single space, kind 1) and the space-prefixed operators in bits
         // 7, 9, 11, 13 and 15. No kind is set here because jjMoveStringLiteralDfa0_0 has already
         // recorded kind 1 for the space, and state 420 continues only on '&'.
         if ((active0 & 0xaa82L) != 0L)
            return 420;
         return -1;
      case 1:
         // With "or" still active after two characters, the scan resumes in state 477 without
         // recording a kind.
         if ((active0 & 0x400L) != 0L)
            return 477;
         // After "an" the two characters form a token of kind 28 ending at position 1, and state
         // 69 follows both the name continuations and the longer words beginning with "an".
         if ((active0 & 0x1000L) != 0L)
         {
            jjmatchedKind = 28;
            jjmatchedPos = 1;
            return 69;
         }
         // After "di" or "mo" (bits 8 and 14) the two characters are recorded as kind 28 and state
         // 477 can extend them.
         if ((active0 & 0x4100L) != 0L)
         {
            jjmatchedKind = 28;
            jjmatchedPos = 1;
            return 477;
         }
         return -1;
      case 2:
         // After all three characters of "div", "and" or "mod" (bits 8, 12 and 14) the word's kind
         // was recorded when its last letter was read, so only the resume state is returned.
         if ((active0 & 0x5100L) != 0L)
            return 477;
         return -1;
      default :
         return -1;
   }
}
/**
 * Hands over from the literal matcher to jjMoveNfa_0: the state chosen by jjStopStringLiteralDfa_0
 * is entered with the current character, counting positions from pos+1. A -1 state matches
 * nothing, so the machine stops after one step and whatever kind was recorded earlier stands.
 */
private final int jjStartNfa_0(int pos, long active0)
{
   return jjMoveNfa_0(jjStopStringLiteralDfa_0(pos, active0), pos+1);
}
/**
 * Records a literal ending at pos and returns pos+1, the number of characters consumed.
 * getNextToken compares this with jjmatchedPos to decide how many characters to push back.
 */
private final int jjStopAtPos(int pos, int kind)
{
   jjmatchedKind = kind;
   jjmatchedPos = pos;
   return pos + 1;
}
/**
 * Used when a literal word completes but a longer name could follow. The word's kind is recorded
 * at pos, the next character is read and the scan continues from the given state. Example: "order"
 * records kind 10 after "or", then state 477 accepts the remaining letters and a kind-28 match at
 * a later position replaces it.
 */
private final int jjStartNfaWithStates_0(int pos, int kind, int state)
{
   jjmatchedKind = kind;
   jjmatchedPos = pos;
   // At end of input the recorded word stands, and pos+1 characters have been consumed.
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) { return pos + 1; }
   return jjMoveNfa_0(state, pos + 1);
}
/**
 * First character of a token. Single-character literals finish at once. Characters that can start
 * a longer literal record the shorter kind if there is one and pass on the bit set of literals
 * still possible. Any other character goes straight to jjMoveNfa_0 from state 0.
 */
private final int jjMoveStringLiteralDfa0_0()
{
   switch(curChar)
   {
      // A space is on its own a token of kind 1, whose bit is clear in jjtoToken so it is dropped.
      // It also starts the space-prefixed literals " div", " or", " and", " mod" and " *", so
      // their bits 7, 9, 11, 13 and 15 are carried forward.
      case 32:
         jjmatchedKind = 1;
         return jjMoveStringLiteralDfa1_0(0xaa80L);
      // '!' records no kind: without a following '=' no state continues, jjmatchedKind stays unset
      // and getNextToken throws TokenMgrError.
      case 33:
         return jjMoveStringLiteralDfa1_0(0x80000000L);
      case 40:
         return jjStopAtPos(0, 44);
      case 41:
         return jjStopAtPos(0, 45);
      // A '*' here is always kind 16; TokenLexicalActions later replaces that kind with 15 or 17
      // through sep.
      case 42:
         return jjStopAtPos(0, 16);
      case 43:
         return jjStopAtPos(0, 36);
      case 44:
         return jjStopAtPos(0, 50);
      case 45:
         return jjStopAtPos(0, 37);
      case 46:
         // '.' is kind 42 unless a second '.' follows, which makes the literal ".." of kind 41.
         jjmatchedKind = 42;
         return jjMoveStringLiteralDfa1_0(0x20000000000L);
      case 47:
         // '/' is kind 40, or kind 39 when a second '/' follows.
         jjmatchedKind = 40;
         return jjMoveStringLiteralDfa1_0(0x8000000000L);
      case 59:
         return jjStopAtPos(0, 49);
      case 61:
         return jjStopAtPos(0, 30);
      case 64:
         return jjStopAtPos(0, 43);
      case 91:
         return jjStopAtPos(0, 46);
      case 93:
         return jjStopAtPos(0, 47);
      // 'a', 'd', 'm' and 'o' begin "and", "div", "mod" and "or". No kind is recorded yet, so if
      // the word breaks off, jjStopStringLiteralDfa_0 and jjMoveNfa_0 take the text up as kind 28.
      case 97:
         return jjMoveStringLiteralDfa1_0(0x1000L);
      case 100:
         return jjMoveStringLiteralDfa1_0(0x100L);
      case 109:
         return jjMoveStringLiteralDfa1_0(0x4000L);
      case 111:
         return jjMoveStringLiteralDfa1_0(0x400L);
      case 124:
         return jjStopAtPos(0, 38);
      default :
         // Everything else, including quotes, '$', '<', '>' and letters other than these four, is
         // matched by the state machine from state 0 at position 0.
         return jjMoveNfa_0(0, 0);
   }
}
/**
 * Second character of a literal: reads it and checks which of the carried literal bits it
 * continues. Example: after a space (active0 0xaa80) a 'd' narrows the set to bit 7 for " div",
 * and a '*' completes " *" as kind 15.
 */
private final int jjMoveStringLiteralDfa1_0(long active0)
{
   // At end of input only the first character was consumed. jjStopStringLiteralDfa_0 is called for
   // its side effect of setting kind 28 after a lone 'a', 'd', 'm' or 'o', and 1 is returned as
   // the length.
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(0, active0);
      return 1;
   }
   switch(curChar)
   {
      case 42:
         if ((active0 & 0x8000L) != 0L)
            return jjStopAtPos(1, 15);
         break;
      case 46:
         if ((active0 & 0x20000000000L) != 0L)
            return jjStopAtPos(1, 41);
         break;
      case 47:
         if ((active0 & 0x8000000000L) != 0L)
            return jjStopAtPos(1, 39);
         break;
      case 61:
         if ((active0 & 0x80000000L) != 0L)
            return jjStopAtPos(1, 31);
         break;
      // These letters only narrow the active bits. jjMoveStringLiteralDfa2_0 discards any bit not
      // carried in from the first character, so 'a' after "m" leaves nothing and falls back to a
      // kind-28 token via state 477.
      case 97:
         return jjMoveStringLiteralDfa2_0(active0, 0x800L);
      case 100:
         return jjMoveStringLiteralDfa2_0(active0, 0x80L);
      case 105:
         return jjMoveStringLiteralDfa2_0(active0, 0x100L);
      case 109:
         return jjMoveStringLiteralDfa2_0(active0, 0x2000L);
      case 110:
         return jjMoveStringLiteralDfa2_0(active0, 0x1000L);
      // 'o' serves two literals: bit 14 after 'm' ("mod") and bit 9 after a space (" or").
      case 111:
         return jjMoveStringLiteralDfa2_0(active0, 0x4200L);
      // "or" is complete after 'r' (kind 10), but state 477 may still extend it into a longer
      // name.
      case 114:
         if ((active0 & 0x400L) != 0L)
            return jjStartNfaWithStates_0(1, 10, 477);
         break;
      default :
         break;
   }
   // No literal continues. The scan resumes in jjMoveNfa_0 from the state jjStopStringLiteralDfa_0
   // picks for the one character consumed, and the current character is fed to it.
   return jjStartNfa_0(0, active0);
}
/**
 * Third character of a literal. active0 is intersected with old0 so that only literals which
 * survived both earlier characters remain. Example: after "mo", old0 0x4000 and active0 0x4200
 * leave 0x4000, so only "mod" survives.
 */
private final int jjMoveStringLiteralDfa2_0(long old0, long active0)
{
   // An empty intersection means the second character continues none of the literals, so the first
   // character alone is handed to jjMoveNfa_0 and the second is read there.
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(0, old0);
   // At end of input after two characters, any kind jjStopStringLiteralDfa_0 records for pos 1 (28
   // for "an", "di" or "mo") stands, and 2 is returned as the length.
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(1, active0);
      return 2;
   }
   switch(curChar)
   {
      // 'd' completes "and" (kind 12) or "mod" (kind 14). Both go through state 477, so later
      // characters that fit its classes make a longer kind-28 match replace the word.
      case 100:
         if ((active0 & 0x1000L) != 0L)
            return jjStartNfaWithStates_0(2, 12, 477);
         else if ((active0 & 0x4000L) != 0L)
            return jjStartNfaWithStates_0(2, 14, 477);
         break;
      case 105:
         return jjMoveStringLiteralDfa3_0(active0, 0x80L);
      case 110:
         return jjMoveStringLiteralDfa3_0(active0, 0x800L);
      case 111:
         return jjMoveStringLiteralDfa3_0(active0, 0x2000L);
      // " or" completes as kind 9 with no name continuation: a space-prefixed operator is taken as
      // soon as its last letter is read.
      case 114:
         if ((active0 & 0x200L) != 0L)
            return jjStopAtPos(2, 9);
         break;
      // "div" completes as kind 8, and state 477 lets a longer name take over if more characters
      // fit.
      case 118:
         if ((active0 & 0x100L) != 0L)
            return jjStartNfaWithStates_0(2, 8, 477);
         break;
      default :
         break;
   }
   // No three-character literal continues; pos 1 tells jjStopStringLiteralDfa_0 that two
   // characters were consumed.
   return jjStartNfa_0(1, active0);
}
/**
 * Fourth character, reached only for the space-prefixed forms " and", " mod" and " div", each of
 * which ends here through jjStopAtPos.
 */
private final int jjMoveStringLiteralDfa3_0(long old0, long active0)
{
   // An empty intersection means no space-prefixed word continues, and the scan resumes as if two
   // characters had been consumed.
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(1, old0);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(2, active0);
      return 3;
   }
   switch(curChar)
   {
      // With " an" active (bit 11) the 'd' ends kind 11; with " mo" active (bit 13) it ends kind
      // 13.
      case 100:
         if ((active0 & 0x800L) != 0L)
            return jjStopAtPos(3, 11);
         else if ((active0 & 0x2000L) != 0L)
            return jjStopAtPos(3, 13);
         break;
      case 118:
         if ((active0 & 0x80L) != 0L)
            return jjStopAtPos(3, 7);
         break;
      default :
         break;
   }
   // Example " dix": after " di" the 'x' matches nothing, and jjStopStringLiteralDfa_0(2, 0x80)
   // returns -1. jjMoveNfa_0 then returns 4 with kind 1 still recorded at position 0, so
   // getNextToken pushes three characters back, drops the space and rescans "dix".
   return jjStartNfa_0(2, active0);
}
/**
 * Adds a state to the next-state list at most once per character. jjrounds[state] holds the round
 * in which it was last added, and jjround changes with every character jjMoveNfa_0 reads.
 */
private final void jjCheckNAdd(int state)
{
   if (jjrounds[state] != jjround)
   {
      jjstateSet[jjnewStateCnt++] = state;
      jjrounds[state] = jjround;
   }
}
/**
 * Adds jjnextStates[start] through jjnextStates[end], both inclusive, without the once-per-round
 * check, so a state can appear twice in one step. The do-while always adds at least one entry.
 * Example: jjAddStates(33, 36) adds 420, 425, 431 and 437.
 */
private final void jjAddStates(int start, int end)
{
   do {
      jjstateSet[jjnewStateCnt++] = jjnextStates[start];
   } while (start++ != end);
}
/**
 * Two checked adds, used where a state loops on itself and also offers an exit state, as in (11,
 * 12).
 */
private final void jjCheckNAddTwoStates(int state1, int state2)
{
   jjCheckNAdd(state1);
   jjCheckNAdd(state2);
}
/**
 * Checked version of jjAddStates over the same inclusive range. Example: jjCheckNAddStates(16, 32)
 * adds 374 to 380, 385, 386, 388 and 389 to 395, the entry states of every name form.
 */
private final void jjCheckNAddStates(int start, int end)
{
   do {
      jjCheckNAdd(jjnextStates[start]);
   } while (start++ != end);
}
/**
 * Adds the pair stored at jjnextStates[start] and jjnextStates[start + 1].
 */
private final void jjCheckNAddStates(int start)
{
   jjCheckNAdd(jjnextStates[start]);
   jjCheckNAdd(jjnextStates[start + 1]);
}
/**
 * Word table for characters of 128 and above, looked up by the high byte: i1 picks one of the four
 * words and l1 one bit inside it.
 */
static final long[] jjbitVec0 = {
   0xfffffffffffffffeL, 0xffffffffffffffffL, 0xffffffffffffffffL, 0xffffffffffffffffL
};
/**
 * Word table used only by jjCanMove_0 when the high byte is zero, looked up by the low byte
 * through i2 and l2.
 */
static final long[] jjbitVec2 = {
   0x0L, 0x0L, 0xffffffffffffffffL, 0xffffffffffffffffL
};
/**
 * Runs the state machine from startState, one character per round, with curChar already holding
 * the character at curPos. Each round feeds curChar to every active state; a state either queues
 * successor states for the next character or offers a token kind, and the lowest kind offered in
 * the round is recorded with jjmatchedPos set to curPos. The loop ends when a round queues nothing
 * or input runs out, and it returns the position after the last character read.
 */
private final int jjMoveNfa_0(int startState, int curPos)
{
   // jjstateSet is split into two halves of 477 entries: one holds the states for the current
   // character, read downward from i to startsAt, and the other collects the states for the next
   // character, written upward from jjnewStateCnt.
   int startsAt = 0;
   jjnewStateCnt = 477;
   int i = 1;
   jjstateSet[0] = startState;
   // 0x7fffffff (Integer.MAX_VALUE) means no kind offered yet this round. Since every offer is
   // guarded by kind > k, the smallest kind offered in the round wins.
   int kind = 0x7fffffff;
   for (;;)
   {
      // A fresh round number per character lets jjCheckNAdd tell states added this round from
      // older ones. Just before the counter would reach Integer.MAX_VALUE, ReInitRounds restarts
      // it below every stored stamp, so an old stamp can never equal a new round.
      if (++jjround == 0x7fffffff)
         ReInitRounds();
      // Characters below 64 are tested against masks using bit curChar of a long.
      if (curChar < 64)
      {
         // Example: for curChar 40 ('('), l is 1L << 40, so a mask matches '(' exactly when its
         // bit 40 is set.
         long l = 1L << curChar;
         do
         {
            switch(jjstateSet[--i])
            {
               // State 0 starts every token the literal matcher does not claim. The first if-chain
               // queues successor states and the second test records one-character kinds; a
               // character can take part in both.
               case 0:
                  // A character in this mask offers kind 28, the kind sep hands out for words read
                  // as names, and jjCheckNAddStates(16, 32) queues all the name-form entry states,
                  // so the plain, prefixed, 'prefix:*', 'name(' and 'prefix:name(' forms are
                  // followed at once. '$', '<', '>' and the two quote characters each queue their
                  // own follow-up state instead.
                  if ((0x3ff000000000000L & l) != 0L)
                  {
                     if (kind > 28)
                        kind = 28;
                     jjCheckNAddStates(16, 32);
                  }
                  else if (curChar == 32)
                     jjAddStates(33, 36);
                  else if (curChar == 36)
                     jjstateSet[jjnewStateCnt++] = 35;
                  else if (curChar == 60)
                     jjstateSet[jjnewStateCnt++] = 32;
                  else if (curChar == 62)
                     jjstateSet[jjnewStateCnt++] = 30;
                  else if (curChar == 39)
                     jjCheckNAddTwoStates(4, 5);
                  else if (curChar == 34)
                     jjCheckNAddTwoStates(1, 2);
                  // Uses the same mask as the first test, so such a character offers both 28 and 6
                  // in one round and 6 is kept. Kind 6 continues through states 7 and 9, where 7
                  // accepts a '.'. '<' and '>' offer kinds 33 and 32 here, while the first chain
                  // queued states 32 and 30 for a following '='.
                  if ((0x3ff000000000000L & l) != 0L)
                  {
                     if (kind > 6)
                        kind = 6;
                     jjCheckNAddTwoStates(7, 9);
                  }
                  else if (curChar == 60)
                  {
                     if (kind > 33)
                        kind = 33;
                  }
                  else if (curChar == 62)
                  {
                     if (kind > 32)
                        kind = 32;
                  }
                  break;
               // Inside a double-quoted string: each character the mask allows keeps states 1 and
               // 2 active, and state 2 offers kind 5 when the closing '"' arrives. Characters from
               // 64 upward always continue, as the second branch shows.
               case 1:
                  if ((0xfffffffbffffffffL & l) != 0L)
                     jjCheckNAddTwoStates(1, 2);
                  break;
               case 2:
                  if (curChar == 34 && kind > 5)
                     kind = 5;
                  break;
               case 3:
                  if (curChar == 39)
                     jjCheckNAddTwoStates(4, 5);
                  break;
               // Inside a single-quoted string: states 4 and 5 mirror 1 and 2, with state 5
               // offering kind 5 on the closing quote.
               case 4:
                  if ((0xffffff7fffffffffL & l) != 0L)
                     jjCheckNAddTwoStates(4, 5);
                  break;
               case 5:
                  if (curChar == 39 && kind > 5)
                     kind = 5;
                  break;
               case 6:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 6)
                     kind = 6;
                  jjCheckNAddTwoStates(7, 9);
                  break;
               // A '.' after the first run still yields kind 6 and queues state 8, which keeps
               // offering kind 6 for further characters in the mask.
               case 7:
                  if (curChar == 46)
                  {
                     if (kind > 6)
                        kind = 6;
                     jjCheckNAdd(8);
                  }
                  break;
               case 8:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 6)
                     kind = 6;
                  jjCheckNAdd(8);
                  break;
               // Continues the first run and re-queues 7, 8 and 9 (jjnextStates 37 to 39), so a
               // '.' or more characters can follow.
               case 9:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 6)
                     kind = 6;
                  jjCheckNAddStates(37, 39);
                  break;
               // Loop between the word "id" and its '(': each character in the mask 0x100000200L
               // re-queues 11 and 12, and state 12 offers kind 20 on '('. States 15, 23, 43, 47
               // and the other loop states below do the same for their own words.
               case 11:
                  if ((0x100000200L & l) != 0L)
                     jjCheckNAddTwoStates(11, 12);
                  break;
               // State 12 is the shared end of many fixed words: every '(' reaching it offers kind
               // 20.
               case 12:
                  if (curChar == 40 && kind > 20)
                     kind = 20;
                  break;
               case 15:
                  if ((0x100000200L & l) != 0L)
                     jjCheckNAddTwoStates(15, 12);
                  break;
               case 23:
                  if ((0x100000200L & l) != 0L)
                     jjCheckNAddTwoStates(23, 12);
                  break;
               case 28:
                  if (curChar == 62 && kind > 32)
                     kind = 32;
                  break;
               case 29:
                  if (curChar == 60 && kind > 33)
                     kind = 33;
                  break;
               // Offers kind 34 when '=' follows '>', making ">=" one token.
               case 30:
                  if (curChar == 61 && kind > 34)
                     kind = 34;
                  break;
               case 31:
                  if (curChar == 62)
                     jjstateSet[jjnewStateCnt++] = 30;
                  break;
               // Offers kind 35 when '=' follows '<'. Because a kind found at a later position
               // replaces an earlier one, "<=" beats the one-character kind 33.
               case 32:
                  if (curChar == 61 && kind > 35)
                     kind = 35;
                  break;
               case 33:
                  if (curChar == 60)
                     jjstateSet[jjnewStateCnt++] = 32;
                  break;
               case 34:
                  if (curChar == 36)
                     jjstateSet[jjnewStateCnt++] = 35;
                  break;
               // After '$', a character in this mask offers kind 48 and queues 36 to 40
               // (jjnextStates 40 to 44). Among them 37 loops over a prefix, 38 takes ':', and 39
               // and 40 continue the local part with kind 48, so both "$x" and "$p:x" come out as
               // single tokens.
               case 35:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 48)
                     kind = 48;
                  jjCheckNAddStates(40, 44);
                  break;
               case 36:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(45, 47);
                  break;
               case 37:
                  if ((0x3ff600000000000L & l) != 0L)
                     jjCheckNAddTwoStates(37, 38);
                  break;
               case 38:
                  if (curChar == 58)
                     jjCheckNAdd(39);
                  break;
               case 39:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 48)
                     kind = 48;
                  jjCheckNAddTwoStates(39, 40);
                  break;
               case 40:
                  if ((0x3ff600000000000L & l) == 0L)
                     break;
                  if (kind > 48)
                     kind = 48;
                  jjCheckNAdd(40);
                  break;
               case 43:
                  if ((0x100000200L & l) != 0L)
                     jjCheckNAddTwoStates(43, 12);
                  break;
               case 47:
                  if ((0x100000200L & l) != 0L)
                     jjCheckNAddTwoStates(47, 12);
                  break;
               case 51:
                  if (curChar == 45)
                     jjstateSet[jjnewStateCnt++] = 50;
                  break;
               case 57:
                  if ((0x100000200L & l) != 0L)
                     jjCheckNAddTwoStates(57, 12);
                  break;
               // Loop between a word that ends in '::' and the first ':'; jjAddStates(48, 49)
               // re-queues 62 and 64.
               case 62:
                  if ((0x100000200L & l) != 0L)
                     jjAddStates(48, 49);
                  break;
               // The second ':' of '::' offers kind 19, the kind shared by every fixed word
               // followed by '::'.
               case 63:
                  if (curChar == 58 && kind > 19)
                     kind = 19;
                  break;
               // Each of these states sits right after one of the fixed words that end in '::', or
               // after its loop state, and waits for the first ':'.
               case 64:
               case 73:
               case 90:
               case 101:
               case 112:
               case 132:
               case 173:
               case 230:
               case 309:
               case 316:
               case 326:
               case 441:
               case 451:
                  if (curChar == 58)
                     jjCheckNAdd(63);
                  break;
               // Resumed after "an" (see jjStopStringLiteralDfa_0); it merges the name states with
               // the word chains. In this first chain a character in 0x3ff600000000000L continues
               // the name, with kinds 29 and then 28 offered and 28 kept. A character in
               // 0x100000200L leads to 376 and 377 for a '(' form, ':' treats "an" as a prefix,
               // and '(' at once gives kind 21.
               case 69:
                  if ((0x3ff600000000000L & l) != 0L)
                  {
                     if (kind > 29)
                        kind = 29;
                     jjCheckNAdd(395);
                  }
                  else if ((0x100000200L & l) != 0L)
                     jjCheckNAddTwoStates(376, 377);
                  else if (curChar == 58)
                     jjCheckNAdd(392);
                  else if (curChar == 40 && kind > 21)
                     kind = 21;
                  if ((0x3ff600000000000L & l) != 0L)
                  {
                     if (kind > 28)
                        kind = 28;
                     jjCheckNAdd(393);
                  }
                  else if (curChar == 58)
                     jjstateSet[jjnewStateCnt++] = 387;
                  // The remaining tests queue the other name forms in parallel: 387 for "an:*",
                  // 390 and 391 for a longer prefix, 381 for 'prefix:name(', and 386, 388, 379 and
                  // 380 for longer prefixes. Later characters decide between them, and the longest
                  // form wins.
                  if ((0x3ff600000000000L & l) != 0L)
                     jjCheckNAddTwoStates(390, 391);
                  else if (curChar == 58)
                     jjCheckNAdd(381);
                  if ((0x3ff600000000000L & l) != 0L)
                     jjCheckNAddTwoStates(386, 388);
                  if ((0x3ff600000000000L & l) != 0L)
                     jjCheckNAddTwoStates(379, 380);
                  if ((0x3ff600000000000L & l) != 0L)
                     jjCheckNAddStates(0, 2);
                  if ((0x3ff000000000000L & l) != 0L)
                  {
                     if (kind > 29)
                        kind = 29;
                     jjCheckNAddTwoStates(394, 395);
                  }
                  if ((0x3ff000000000000L & l) != 0L)
                  {
                     if (kind > 28)
                        kind = 28;
                     jjCheckNAddTwoStates(392, 393);
                  }
                  // These four lists are the entry points of the remaining forms: jjnextStates 3
                  // to 5 hold 389 to 391 (prefixed name), 6 to 8 hold 385, 386 and 388
                  // ('prefix:*'), 9 to 11 hold 378 to 380 ('prefix:name(') and 12 to 15 hold 374
                  // to 377 ('name(').
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(3, 5);
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(6, 8);
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(9, 11);
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(12, 15);
                  break;
               // Resumed after a lone 'a'; for characters below 64 its transitions are the same as
               // those of state 69.
               case 70:
                  if ((0x3ff600000000000L & l) != 0L)
                  {
                     if (kind > 29)
                        kind = 29;
                     jjCheckNAdd(395);
                  }
                  else if ((0x100000200L & l) != 0L)
                     jjCheckNAddTwoStates(376, 377);
                  else if (curChar == 58)
                     jjCheckNAdd(392);
                  else if (curChar == 40 && kind > 21)
                     kind = 21;
                  if ((0x3ff600000000000L & l) != 0L)
                  {
                     if (kind > 28)
                        kind = 28;
                     jjCheckNAdd(393);
                  }
                  else if (curChar == 58)
                     jjstateSet[jjnewStateCnt++] = 387;
                  if ((0x3ff600000000000L & l) != 0L)
                     jjCheckNAddTwoStates(390, 391);
                  else if (curChar == 58)
                     jjCheckNAdd(381);
                  if ((0x3ff600000000000L & l) != 0L)
                     jjCheckNAddTwoStates(386, 388);
                  if ((0x3ff600000000000L & l) != 0L)
                     jjCheckNAddTwoStates(379, 380);
                  if ((0x3ff600000000000L & l) != 0L)
                     jjCheckNAddStates(0, 2);
                  if ((0x3ff000000000000L & l) != 0L)
                  {
                     if (kind > 29)
                        kind = 29;
                     jjCheckNAddTwoStates(394, 395);
                  }
                  if ((0x3ff000000000000L & l) != 0L)
                  {
                     if (kind > 28)
                        kind = 28;
                     jjCheckNAddTwoStates(392, 393);
                  }
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(3, 5);
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(6, 8);
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(9, 11);
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(12, 15);
                  break;
               case 72:
                  if ((0x100000200L & l) != 0L)
                     jjAddStates(50, 51);
                  break;
               case 77:
                  if (curChar == 45)
                     jjstateSet[jjnewStateCnt++] = 76;
                  break;
               case 80:
                  if (curChar == 45)
                     jjstateSet[jjnewStateCnt++] = 79;
                  break;
               case 89:
                  if ((0x100000200L & l) != 0L)
                     jjAddStates(52, 53);
                  break;
               case 100:
                  if ((0x100000200L & l) != 0L)
                     jjAddStates(54, 55);
                  break;
               // Resumed after a lone 'd'; for characters below 64 its transitions are again the
               // same as those of state 69.
               case 109:
                  if ((0x3ff600000000000L & l) != 0L)
                  {
                     if (kind > 29)
                        kind = 29;
                     jjCheckNAdd(395);
                  }
                  else if ((0x100000200L & l) != 0L)
                     jjCheckNAddTwoStates(376, 377);
                  else if (curChar == 58)
                     jjCheckNAdd(392);
                  else if (curChar == 40 && kind > 21)
                     kind = 21;
                  if ((0x3ff600000000000L & l) != 0L)
                  {
                     if (kind > 28)
                        kind = 28;
                     jjCheckNAdd(393);
                  }
                  else if (curChar == 58)
                     jjstateSet[jjnewStateCnt++] = 387;
                  if ((0x3ff600000000000L & l) != 0L)
                     jjCheckNAddTwoStates(390, 391);
                  else if (curChar == 58)
                     jjCheckNAdd(381);
                  if ((0x3ff600000000000L & l) != 0L)
                     jjCheckNAddTwoStates(386, 388);
                  if ((0x3ff600000000000L & l) != 0L)
                     jjCheckNAddTwoStates(379, 380);
                  if ((0x3ff600000000000L & l) != 0L)
                     jjCheckNAddStates(0, 2);
                  if ((0x3ff000000000000L & l) != 0L)
                  {
                     if (kind > 29)
                        kind = 29;
                     jjCheckNAddTwoStates(394, 395);
                  }
                  if ((0x3ff000000000000L & l) != 0L)
                  {
                     if (kind > 28)
                        kind = 28;
                     jjCheckNAddTwoStates(392, 393);
                  }
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(3, 5);
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(6, 8);
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(9, 11);
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(12, 15);
                  break;
               case 111:
                  if ((0x100000200L & l) != 0L)
                     jjAddStates(56, 57);
                  break;
               case 116:
                  if (curChar == 45)
                     jjstateSet[jjnewStateCnt++] = 115;
                  break;
               case 119:
                  if (curChar == 45)
                     jjstateSet[jjnewStateCnt++] = 118;
                  break;
               case 131:
                  if ((0x100000200L & l) != 0L)
                     jjAddStates(58, 59);
                  break;
               case 137:
                  if ((0x100000200L & l) != 0L)
                     jjCheckNAddTwoStates(137, 12);
                  break;
               case 142:
                  if ((0x100000200L & l) != 0L)
                     jjCheckNAddTwoStates(142, 12);
                  break;
               case 148:
                  if ((0x100000200L & l) != 0L)
                     jjCheckNAddTwoStates(148, 12);
                  break;
               case 156:
                  if ((0x100000200L & l) != 0L)
                     jjCheckNAddTwoStates(156, 12);
                  break;
               case 163:
                  if ((0x100000200L & l) != 0L)
                     jjAddStates(60, 61);
                  break;
               case 164:
                  if (curChar == 40 && kind > 24)
                     kind = 24;
                  break;
               case 172:
                  if ((0x100000200L & l) != 0L)
                     jjAddStates(62, 63);
                  break;
               case 182:
                  if ((0x100000200L & l) != 0L)
                     jjCheckNAddTwoStates(182, 12);
                  break;
               case 185:
                  if (curChar == 45)
                     jjstateSet[jjnewStateCnt++] = 184;
                  break;
               case 195:
                  if ((0x100000200L & l) != 0L)
                     jjCheckNAddTwoStates(195, 12);
                  break;
               case 199:
                  if ((0x100000200L & l) != 0L)
                     jjCheckNAddTwoStates(199, 12);
                  break;
               case 204:
                  if (curChar == 45)
                     jjstateSet[jjnewStateCnt++] = 203;
                  break;
               case 214:
                  if ((0x100000200L & l) != 0L)
                     jjCheckNAddTwoStates(214, 12);
                  break;
               case 217:
                  if ((0x100000200L & l) != 0L)
                     jjCheckNAddTwoStates(217, 12);
                  break;
               case 223:
                  if ((0x100000200L & l) != 0L)
                     jjAddStates(64, 65);
                  break;
               case 224:
                  if (curChar == 40 && kind > 26)
                     kind = 26;
                  break;
               case 229:
                  if ((0x100000200L & l) != 0L)
                     jjAddStates(66, 67);
                  break;
               case 234:
                  if ((0x100000200L & l) != 0L)
                     jjCheckNAddTwoStates(234, 12);
                  break;
               case 240:
                  if ((0x100000200L & l) != 0L)
                     jjCheckNAddTwoStates(240, 12);
                  break;
               case 244:
                  if (curChar == 45)
                     jjstateSet[jjnewStateCnt++] = 243;
                  break;
               case 251:
                  if ((0x100000200L & l) != 0L)
                     jjCheckNAddTwoStates(251, 12);
                  break;
               case 257:
                  if (curChar == 45)
                     jjstateSet[jjnewStateCnt++] = 256;
                  break;
               case 267:
                  if ((0x100000200L & l) != 0L)
                     jjCheckNAddTwoStates(267, 12);
                  break;
               case 272:
                  if (curChar == 45)
                     jjstateSet[jjnewStateCnt++] = 271;
                  break;
               case 282:
                  if ((0x100000200L & l) != 0L)
                     jjCheckNAddTwoStates(282, 12);
                  break;
               case 291:
                  if ((0x100000200L & l) != 0L)
                     jjCheckNAddTwoStates(291, 12);
                  break;
               case 297:
                  if (curChar == 45)
                     jjstateSet[jjnewStateCnt++] = 296;
                  break;
               case 304:
                  if ((0x100000200L & l) != 0L)
                     jjCheckNAddTwoStates(304, 12);
                  break;
               case 308:
                  if ((0x100000200L & l) != 0L)
                     jjAddStates(68, 69);
                  break;
               case 315:
                  if ((0x100000200L & l) != 0L)
                     jjAddStates(70, 71);
                  break;
               case 325:
                  if ((0x100000200L & l) != 0L)
                     jjAddStates(72, 73);
                  break;
               case 333:
                  if (curChar == 45)
                     jjstateSet[jjnewStateCnt++] = 332;
                  break;
               case 343:
                  if ((0x100000200L & l) != 0L)
                     jjCheckNAddTwoStates(343, 12);
                  break;
               case 351:
                  if ((0x100000200L & l) != 0L)
                     jjAddStates(74, 75);
                  break;
               case 352:
                  if (curChar == 40 && kind > 23)
                     kind = 23;
                  break;
               case 363:
                  if (curChar == 45)
                     jjstateSet[jjnewStateCnt++] = 362;
                  break;
               case 373:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 28)
                     kind = 28;
                  jjCheckNAddStates(16, 32);
                  break;
               case 374:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(12, 15);
                  break;
               case 375:
                  if ((0x3ff600000000000L & l) != 0L)
                     jjCheckNAddStates(0, 2);
                  break;
               // 376 loops over the mask 0x100000200L after a name and 377 offers kind 21 on '('.
               // A name followed by any number of such characters and then '(' is therefore one
               // token of kind 21.
               case 376:
                  if ((0x100000200L & l) != 0L)
                     jjCheckNAddTwoStates(376, 377);
                  break;
               case 377:
                  if (curChar == 40 && kind > 21)
                     kind = 21;
                  break;
               case 378:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(9, 11);
                  break;
               case 379:
                  if ((0x3ff600000000000L & l) != 0L)
                     jjCheckNAddTwoStates(379, 380);
                  break;
               case 380:
                  if (curChar == 58)
                     jjCheckNAdd(381);
                  break;
               // 379 to 384 handle 'prefix:name(': 379 loops over the prefix, 380 takes ':', 381
               // starts the local part and queues 381 to 384, 382 continues it, 383 loops over the
               // mask 0x100000200L, and 384 offers kind 22 on '('.
               case 381:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(76, 79);
                  break;
               case 382:
                  if ((0x3ff600000000000L & l) != 0L)
                     jjCheckNAddStates(80, 82);
                  break;
               case 383:
                  if ((0x100000200L & l) != 0L)
                     jjCheckNAddTwoStates(383, 384);
                  break;
               case 384:
                  if (curChar == 40 && kind > 22)
                     kind = 22;
                  break;
               case 385:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(6, 8);
                  break;
               case 386:
                  if ((0x3ff600000000000L & l) != 0L)
                     jjCheckNAddTwoStates(386, 388);
                  break;
               // '*' right after 'prefix:' offers kind 27. It is reached through 388 or directly
               // from the ':' tests in states 69, 70, 109 and 477.
               case 387:
                  if (curChar == 42 && kind > 27)
                     kind = 27;
                  break;
               case 388:
                  if (curChar == 58)
                     jjstateSet[jjnewStateCnt++] = 387;
                  break;
               case 389:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(3, 5);
                  break;
               case 390:
                  if ((0x3ff600000000000L & l) != 0L)
                     jjCheckNAddTwoStates(390, 391);
                  break;
               case 391:
                  if (curChar == 58)
                     jjCheckNAdd(392);
                  break;
               // 392 starts the local part after ':' and 393 continues it; both offer kind 28. A
               // plain name takes the same path, since state 0 queues 392 and 393 directly.
               case 392:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 28)
                     kind = 28;
                  jjCheckNAddTwoStates(392, 393);
                  break;
               case 393:
                  if ((0x3ff600000000000L & l) == 0L)
                     break;
                  if (kind > 28)
                     kind = 28;
                  jjCheckNAdd(393);
                  break;
               // 394 and 395 offer kind 29 for the same masks that 392 and 393 test. In a round
               // where both pairs are active and the character fits, kind 28 is offered too and,
               // being lower, is kept.
               case 394:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 29)
                     kind = 29;
                  jjCheckNAddTwoStates(394, 395);
                  break;
               case 395:
                  if ((0x3ff600000000000L & l) == 0L)
                     break;
                  if (kind > 29)
                     kind = 29;
                  jjCheckNAdd(395);
                  break;
               case 398:
                  if ((0x100000200L & l) != 0L)
                     jjCheckNAddTwoStates(398, 12);
                  break;
               case 407:
                  if ((0x100000200L & l) != 0L)
                     jjCheckNAddTwoStates(407, 12);
                  break;
               case 411:
                  if ((0x100000200L & l) != 0L)
                     jjAddStates(83, 84);
                  break;
               case 412:
                  if (curChar == 40 && kind > 25)
                     kind = 25;
                  break;
               // Space then ';' then space (states 415 to 417) lead to kind 32 through state 416,
               // sharing the tail of the spelled "gt" chain.
               case 415:
                  if (curChar == 32)
                     jjAddStates(33, 36);
                  break;
               case 416:
                  if (curChar == 32 && kind > 32)
                     kind = 32;
                  break;
               case 417:
                  if (curChar == 59)
                     jjstateSet[jjnewStateCnt++] = 416;
                  break;
               // Reached after a leading space, since jjStopStringLiteralDfa_0 returns 420 for the
               // space literals. '&' starts the four spelled comparison forms: 419 for "gt; "
               // (kind 32), 424 for "lt; " (33), 430 for "gt;= " (34) and 436 for "lt;= " (35).
               // Example: " &lt;= " reads space, '&', 'l', 't', ';', '=' and space, and ends with
               // kind 35, which replaces the kind 1 recorded for the first space.
               case 420:
                  if (curChar == 38)
                     jjstateSet[jjnewStateCnt++] = 436;
                  if (curChar == 38)
                     jjstateSet[jjnewStateCnt++] = 430;
                  if (curChar == 38)
                     jjstateSet[jjnewStateCnt++] = 424;
                  if (curChar == 38)
                     jjstateSet[jjnewStateCnt++] = 419;
                  break;
               case 421:
                  if (curChar == 32 && kind > 33)
                     kind = 33;
                  break;
               case 422:
                  if (curChar == 59)
                     jjstateSet[jjnewStateCnt++] = 421;
                  break;
               // States 425, 431 and 437 take the same '&' step as 420, each into one chain only;
               // state 0 queues them on a space.
               case 425:
                  if (curChar == 38)
                     jjstateSet[jjnewStateCnt++] = 424;
                  break;
               // The last step of each spelled chain requires a trailing space, so "&lt;" followed
               // directly by another character offers no kind.
               case 426:
                  if (curChar == 32 && kind > 34)
                     kind = 34;
                  break;
               case 427:
                  if (curChar == 61)
                     jjstateSet[jjnewStateCnt++] = 426;
                  break;
               case 428:
                  if (curChar == 59)
                     jjstateSet[jjnewStateCnt++] = 427;
                  break;
               case 431:
                  if (curChar == 38)
                     jjstateSet[jjnewStateCnt++] = 430;
                  break;
               case 432:
                  if (curChar == 32 && kind > 35)
                     kind = 35;
                  break;
               case 433:
                  if (curChar == 61)
                     jjstateSet[jjnewStateCnt++] = 432;
                  break;
               case 434:
                  if (curChar == 59)
                     jjstateSet[jjnewStateCnt++] = 433;
                  break;
               case 437:
                  if (curChar == 38)
                     jjstateSet[jjnewStateCnt++] = 436;
                  break;
               case 440:
                  if ((0x100000200L & l) != 0L)
                     jjAddStates(85, 86);
                  break;
               case 450:
                  if ((0x100000200L & l) != 0L)
                     jjAddStates(87, 88);
                  break;
               case 458:
                  if (curChar == 45)
                     jjstateSet[jjnewStateCnt++] = 457;
                  break;
               case 468:
                  if ((0x100000200L & l) != 0L)
                     jjCheckNAddTwoStates(468, 12);
                  break;
               case 473:
                  if ((0x100000200L & l) != 0L)
                     jjCheckNAddTwoStates(473, 12);
                  break;
               // Where a completed "div", "or", "and" or "mod" resumes, and where fragments of
               // those words continue as names. Its transitions below 64 are the same as those of
               // state 69, but it starts no word chain.
               case 477:
                  if ((0x3ff600000000000L & l) != 0L)
                  {
                     if (kind > 29)
                        kind = 29;
                     jjCheckNAdd(395);
                  }
                  else if ((0x100000200L & l) != 0L)
                     jjCheckNAddTwoStates(376, 377);
                  else if (curChar == 58)
                     jjCheckNAdd(392);
                  else if (curChar == 40 && kind > 21)
                     kind = 21;
                  if ((0x3ff600000000000L & l) != 0L)
                  {
                     if (kind > 28)
                        kind = 28;
                     jjCheckNAdd(393);
                  }
                  else if (curChar == 58)
                     jjstateSet[jjnewStateCnt++] = 387;
                  if ((0x3ff600000000000L & l) != 0L)
                     jjCheckNAddTwoStates(390, 391);
                  else if (curChar == 58)
                     jjCheckNAdd(381);
                  if ((0x3ff600000000000L & l) != 0L)
                     jjCheckNAddTwoStates(386, 388);
                  if ((0x3ff600000000000L & l) != 0L)
                     jjCheckNAddTwoStates(379, 380);
                  if ((0x3ff600000000000L & l) != 0L)
                     jjCheckNAddStates(0, 2);
                  if ((0x3ff000000000000L & l) != 0L)
                  {
                     if (kind > 29)
                        kind = 29;
                     jjCheckNAddTwoStates(394, 395);
                  }
                  if ((0x3ff000000000000L & l) != 0L)
                  {
                     if (kind > 28)
                        kind = 28;
                     jjCheckNAddTwoStates(392, 393);
                  }
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(3, 5);
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(6, 8);
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(9, 11);
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(12, 15);
                  break;
               default : break;
            }
         } while(i != startsAt);
      }
      else if (curChar < 128)
      {
         long l = 1L << (curChar & 077);
         do
         {
            switch(jjstateSet[--i])
            {
               // A character in this mask offers kind 28 and queues the name states; its letter
               // also starts the fixed-word chains listed in jjnextStates.
               case 0:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 28)
                        kind = 28;
                     jjCheckNAddStates(16, 32);
                  }
                  // Example: 'f' queues 448, 466, 471 and 476, which complete "following" and
                  // "following-sibling" before '::' and "false" and "floor" before '('. Worked
                  // case "true(": 't' queues 409, then 'r', 'u' and 'e' lead to 407 and 12, and
                  // '(' offers 20 from state 12 and 21 from the name state 377; 20 is lower and is
                  // kept.
                  if (curChar == 102)
                     jjAddStates(89, 92);
                  else if (curChar == 116)
                     jjAddStates(93, 95);
                  else if (curChar == 112)
                     jjAddStates(96, 100);
                  else if (curChar == 115)
                     jjAddStates(101, 108);
                  else if (curChar == 110)
                     jjAddStates(109, 115);
                  else if (curChar == 99)
                     jjAddStates(116, 121);
                  else if (curChar == 100)
                     jjAddStates(122, 123);
                  else if (curChar == 97)
                     jjAddStates(124, 126);
                  else if (curChar == 108)
                     jjAddStates(127, 129);
                  else if (curChar == 114)
                     jjstateSet[jjnewStateCnt++] = 26;
                  else if (curChar == 98)
                     jjstateSet[jjnewStateCnt++] = 20;
                  else if (curChar == 105)
                     jjstateSet[jjnewStateCnt++] = 10;
                  break;
               // Every character from 64 to 127 continues a double-quoted string by re-queuing
               // states 1 and 2.
               case 1:
                  jjAddStates(130, 131);
                  break;
               // Every character from 64 to 127 continues a single-quoted string by re-queuing
               // states 4 and 5.
               case 4:
                  jjAddStates(132, 133);
                  break;
               // Each fixed word is a chain of one-letter states: each state checks its letter and
               // appends the next state, and the chain ends in a loop state plus state 12 for '('
               // or in a '::' loop. Here "id" ends: 'i' leads to 10, and 'd' queues 11 and 12.
               case 10:
                  if (curChar == 100)
                     jjCheckNAddTwoStates(11, 12);
                  break;
               case 13:
                  if (curChar == 105)
                     jjstateSet[jjnewStateCnt++] = 10;
                  break;
               case 14:
                  if (curChar == 110)
                     jjCheckNAddTwoStates(15, 12);
                  break;
               case 16:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 14;
                  break;
               case 17:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 16;
                  break;
               case 18:
                  if (curChar == 108)
                     jjstateSet[jjnewStateCnt++] = 17;
                  break;
               case 19:
                  if (curChar == 111)
                     jjstateSet[jjnewStateCnt++] = 18;
                  break;
               case 20:
                  if (curChar == 111)
                     jjstateSet[jjnewStateCnt++] = 19;
                  break;
               case 21:
                  if (curChar == 98)
                     jjstateSet[jjnewStateCnt++] = 20;
                  break;
               case 22:
                  if (curChar == 100)
                     jjCheckNAddTwoStates(23, 12);
                  break;
               case 24:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 22;
                  break;
               case 25:
                  if (curChar == 117)
                     jjstateSet[jjnewStateCnt++] = 24;
                  break;
               case 26:
                  if (curChar == 111)
                     jjstateSet[jjnewStateCnt++] = 25;
                  break;
               case 27:
                  if (curChar == 114)
                     jjstateSet[jjnewStateCnt++] = 26;
                  break;
               // After '$', characters from 64 to 127 are tested with the mask 0x7fffffe87fffffeL
               // in the same states 35 to 40.
               case 35:
                  if ((0x7fffffe87fffffeL & l) == 0L)
                     break;
                  if (kind > 48)
                     kind = 48;
                  jjCheckNAddStates(40, 44);
                  break;
               case 36:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddStates(45, 47);
                  break;
               case 37:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddTwoStates(37, 38);
                  break;
               case 39:
                  if ((0x7fffffe87fffffeL & l) == 0L)
                     break;
                  if (kind > 48)
                     kind = 48;
                  jjCheckNAddTwoStates(39, 40);
                  break;
               case 40:
                  if ((0x7fffffe87fffffeL & l) == 0L)
                     break;
                  if (kind > 48)
                     kind = 48;
                  jjCheckNAdd(40);
                  break;
               case 41:
                  if (curChar == 108)
                     jjAddStates(127, 129);
                  break;
               case 42:
                  if (curChar == 116)
                     jjCheckNAddTwoStates(43, 12);
                  break;
               case 44:
                  if (curChar == 115)
                     jjstateSet[jjnewStateCnt++] = 42;
                  break;
               case 45:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 44;
                  break;
               case 46:
                  if (curChar == 101)
                     jjCheckNAddTwoStates(47, 12);
                  break;
               case 48:
                  if (curChar == 109)
                     jjstateSet[jjnewStateCnt++] = 46;
                  break;
               case 49:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 48;
                  break;
               case 50:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 49;
                  break;
               case 52:
                  if (curChar == 108)
                     jjstateSet[jjnewStateCnt++] = 51;
                  break;
               case 53:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 52;
                  break;
               case 54:
                  if (curChar == 99)
                     jjstateSet[jjnewStateCnt++] = 53;
                  break;
               case 55:
                  if (curChar == 111)
                     jjstateSet[jjnewStateCnt++] = 54;
                  break;
               case 56:
                  if (curChar == 103)
                     jjCheckNAddTwoStates(57, 12);
                  break;
               case 58:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 56;
                  break;
               case 59:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 58;
                  break;
               case 60:
                  if (curChar == 97)
                     jjAddStates(124, 126);
                  break;
               case 61:
                  if (curChar == 114)
                     jjAddStates(48, 49);
                  break;
               case 65:
                  if (curChar == 111)
                     jjstateSet[jjnewStateCnt++] = 61;
                  break;
               case 66:
                  if (curChar == 116)
                     jjstateSet[jjnewStateCnt++] = 65;
                  break;
               case 67:
                  if (curChar == 115)
                     jjstateSet[jjnewStateCnt++] = 66;
                  break;
               case 68:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 67;
                  break;
               // After "an", a character in the mask continues every name form.
               case 69:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 29)
                        kind = 29;
                     jjCheckNAdd(395);
                  }
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 29)
                        kind = 29;
                     jjCheckNAddTwoStates(394, 395);
                  }
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 28)
                        kind = 28;
                     jjCheckNAdd(393);
                  }
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 28)
                        kind = 28;
                     jjCheckNAddTwoStates(392, 393);
                  }
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddTwoStates(390, 391);
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddStates(3, 5);
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddTwoStates(386, 388);
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddStates(6, 8);
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddTwoStates(379, 380);
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddStates(9, 11);
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddStates(0, 2);
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddStates(12, 15);
                  // 'c' also queues 85 and 68, the chains that complete "ancestor-or-self" and
                  // "ancestor" before '::'.
                  if (curChar == 99)
                     jjstateSet[jjnewStateCnt++] = 85;
                  if (curChar == 99)
                     jjstateSet[jjnewStateCnt++] = 68;
                  break;
               // After a lone 'a' the name forms continue as in state 69.
               case 70:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 29)
                        kind = 29;
                     jjCheckNAdd(395);
                  }
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 29)
                        kind = 29;
                     jjCheckNAddTwoStates(394, 395);
                  }
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 28)
                        kind = 28;
                     jjCheckNAdd(393);
                  }
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 28)
                        kind = 28;
                     jjCheckNAddTwoStates(392, 393);
                  }
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddTwoStates(390, 391);
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddStates(3, 5);
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddTwoStates(386, 388);
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddStates(6, 8);
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddTwoStates(379, 380);
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddStates(9, 11);
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddStates(0, 2);
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddStates(12, 15);
                  // 't' queues 96, which completes "attribute" before '::'; 'n' queues 86 and 69
                  // for the words starting "an".
                  if (curChar == 116)
                     jjstateSet[jjnewStateCnt++] = 96;
                  else if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 86;
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 69;
                  break;
               case 71:
                  if (curChar == 102)
                     jjAddStates(50, 51);
                  break;
               case 74:
                  if (curChar == 108)
                     jjstateSet[jjnewStateCnt++] = 71;
                  break;
               case 75:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 74;
                  break;
               case 76:
                  if (curChar == 115)
                     jjstateSet[jjnewStateCnt++] = 75;
                  break;
               case 78:
                  if (curChar == 114)
                     jjstateSet[jjnewStateCnt++] = 77;
                  break;
               case 79:
                  if (curChar == 111)
                     jjstateSet[jjnewStateCnt++] = 78;
                  break;
               case 81:
                  if (curChar == 114)
                     jjstateSet[jjnewStateCnt++] = 80;
                  break;
               case 82:
                  if (curChar == 111)
                     jjstateSet[jjnewStateCnt++] = 81;
                  break;
               case 83:
                  if (curChar == 116)
                     jjstateSet[jjnewStateCnt++] = 82;
                  break;
               case 84:
                  if (curChar == 115)
                     jjstateSet[jjnewStateCnt++] = 83;
                  break;
               case 85:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 84;
                  break;
               case 86:
                  if (curChar == 99)
                     jjstateSet[jjnewStateCnt++] = 85;
                  break;
               case 87:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 86;
                  break;
               case 88:
                  if (curChar == 101)
                     jjAddStates(52, 53);
                  break;
               case 91:
                  if (curChar == 116)
                     jjstateSet[jjnewStateCnt++] = 88;
                  break;
               case 92:
                  if (curChar == 117)
                     jjstateSet[jjnewStateCnt++] = 91;
                  break;
               case 93:
                  if (curChar == 98)
                     jjstateSet[jjnewStateCnt++] = 92;
                  break;
               case 94:
                  if (curChar == 105)
                     jjstateSet[jjnewStateCnt++] = 93;
                  break;
               case 95:
                  if (curChar == 114)
                     jjstateSet[jjnewStateCnt++] = 94;
                  break;
               case 96:
                  if (curChar == 116)
                     jjstateSet[jjnewStateCnt++] = 95;
                  break;
               case 97:
                  if (curChar == 116)
                     jjstateSet[jjnewStateCnt++] = 96;
                  break;
               case 98:
                  if (curChar == 100)
                     jjAddStates(122, 123);
                  break;
               case 99:
                  if (curChar == 116)
                     jjAddStates(54, 55);
                  break;
               case 102:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 99;
                  break;
               case 103:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 102;
                  break;
               case 104:
                  if (curChar == 100)
                     jjstateSet[jjnewStateCnt++] = 103;
                  break;
               case 105:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 104;
                  break;
               case 106:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 105;
                  break;
               case 107:
                  if (curChar == 99)
                     jjstateSet[jjnewStateCnt++] = 106;
                  break;
               case 108:
                  if (curChar == 115)
                     jjstateSet[jjnewStateCnt++] = 107;
                  break;
               // After a lone 'd' the name forms continue as in state 69.
               case 109:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 29)
                        kind = 29;
                     jjCheckNAdd(395);
                  }
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 29)
                        kind = 29;
                     jjCheckNAddTwoStates(394, 395);
                  }
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 28)
                        kind = 28;
                     jjCheckNAdd(393);
                  }
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 28)
                        kind = 28;
                     jjCheckNAddTwoStates(392, 393);
                  }
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddTwoStates(390, 391);
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddStates(3, 5);
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddTwoStates(386, 388);
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddStates(6, 8);
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddTwoStates(379, 380);
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddStates(9, 11);
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddStates(0, 2);
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddStates(12, 15);
                  // 'e' queues 127 and 108, which complete "descendant-or-self" and "descendant"
                  // before '::'.
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 127;
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 108;
                  break;
               case 110:
                  if (curChar == 102)
                     jjAddStates(56, 57);
                  break;
               case 113:
                  if (curChar == 108)
                     jjstateSet[jjnewStateCnt++] = 110;
                  break;
               case 114:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 113;
                  break;
               case 115:
                  if (curChar == 115)
                     jjstateSet[jjnewStateCnt++] = 114;
                  break;
               case 117:
                  if (curChar == 114)
                     jjstateSet[jjnewStateCnt++] = 116;
                  break;
               case 118:
                  if (curChar == 111)
                     jjstateSet[jjnewStateCnt++] = 117;
                  break;
               case 120:
                  if (curChar == 116)
                     jjstateSet[jjnewStateCnt++] = 119;
                  break;
               case 121:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 120;
                  break;
               case 122:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 121;
                  break;
               case 123:
                  if (curChar == 100)
                     jjstateSet[jjnewStateCnt++] = 122;
                  break;
               case 124:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 123;
                  break;
               case 125:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 124;
                  break;
               case 126:
                  if (curChar == 99)
                     jjstateSet[jjnewStateCnt++] = 125;
                  break;
               case 127:
                  if (curChar == 115)
                     jjstateSet[jjnewStateCnt++] = 126;
                  break;
               case 128:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 127;
                  break;
               case 129:
                  if (curChar == 99)
                     jjAddStates(116, 121);
                  break;
               case 130:
                  if (curChar == 100)
                     jjAddStates(58, 59);
                  break;
               case 133:
                  if (curChar == 108)
                     jjstateSet[jjnewStateCnt++] = 130;
                  break;
               case 134:
                  if (curChar == 105)
                     jjstateSet[jjnewStateCnt++] = 133;
                  break;
               case 135:
                  if (curChar == 104)
                     jjstateSet[jjnewStateCnt++] = 134;
                  break;
               case 136:
                  if (curChar == 116)
                     jjCheckNAddTwoStates(137, 12);
                  break;
               case 138:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 136;
                  break;
               case 139:
                  if (curChar == 117)
                     jjstateSet[jjnewStateCnt++] = 138;
                  break;
               case 140:
                  if (curChar == 111)
                     jjstateSet[jjnewStateCnt++] = 139;
                  break;
               case 141:
                  if (curChar == 116)
                     jjCheckNAddTwoStates(142, 12);
                  break;
               case 143:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 141;
                  break;
               case 144:
                  if (curChar == 99)
                     jjstateSet[jjnewStateCnt++] = 143;
                  break;
               case 145:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 144;
                  break;
               case 146:
                  if (curChar == 111)
                     jjstateSet[jjnewStateCnt++] = 145;
                  break;
               case 147:
                  if (curChar == 115)
                     jjCheckNAddTwoStates(148, 12);
                  break;
               case 149:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 147;
                  break;
               case 150:
                  if (curChar == 105)
                     jjstateSet[jjnewStateCnt++] = 149;
                  break;
               case 151:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 150;
                  break;
               case 152:
                  if (curChar == 116)
                     jjstateSet[jjnewStateCnt++] = 151;
                  break;
               case 153:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 152;
                  break;
               case 154:
                  if (curChar == 111)
                     jjstateSet[jjnewStateCnt++] = 153;
                  break;
               case 155:
                  if (curChar == 103)
                     jjCheckNAddTwoStates(156, 12);
                  break;
               case 157:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 155;
                  break;
               case 158:
                  if (curChar == 105)
                     jjstateSet[jjnewStateCnt++] = 157;
                  break;
               case 159:
                  if (curChar == 108)
                     jjstateSet[jjnewStateCnt++] = 158;
                  break;
               case 160:
                  if (curChar == 105)
                     jjstateSet[jjnewStateCnt++] = 159;
                  break;
               case 161:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 160;
                  break;
               // "comment" ends here: 163 loops over the mask and 164 offers kind 24 on '('.
               case 162:
                  if (curChar == 116)
                     jjAddStates(60, 61);
                  break;
               case 165:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 162;
                  break;
               case 166:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 165;
                  break;
               case 167:
                  if (curChar == 109)
                     jjstateSet[jjnewStateCnt++] = 166;
                  break;
               case 168:
                  if (curChar == 109)
                     jjstateSet[jjnewStateCnt++] = 167;
                  break;
               case 169:
                  if (curChar == 111)
                     jjstateSet[jjnewStateCnt++] = 168;
                  break;
               case 170:
                  if (curChar == 110)
                     jjAddStates(109, 115);
                  break;
               case 171:
                  if (curChar == 101)
                     jjAddStates(62, 63);
                  break;
               case 174:
                  if (curChar == 99)
                     jjstateSet[jjnewStateCnt++] = 171;
                  break;
               case 175:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 174;
                  break;
               case 176:
                  if (curChar == 112)
                     jjstateSet[jjnewStateCnt++] = 175;
                  break;
               case 177:
                  if (curChar == 115)
                     jjstateSet[jjnewStateCnt++] = 176;
                  break;
               case 178:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 177;
                  break;
               case 179:
                  if (curChar == 109)
                     jjstateSet[jjnewStateCnt++] = 178;
                  break;
               case 180:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 179;
                  break;
               case 181:
                  if (curChar == 105)
                     jjCheckNAddTwoStates(182, 12);
                  break;
               case 183:
                  if (curChar == 114)
                     jjstateSet[jjnewStateCnt++] = 181;
                  break;
               case 184:
                  if (curChar == 117)
                     jjstateSet[jjnewStateCnt++] = 183;
                  break;
               case 186:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 185;
                  break;
               case 187:
                  if (curChar == 99)
                     jjstateSet[jjnewStateCnt++] = 186;
                  break;
               case 188:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 187;
                  break;
               case 189:
                  if (curChar == 112)
                     jjstateSet[jjnewStateCnt++] = 188;
                  break;
               case 190:
                  if (curChar == 115)
                     jjstateSet[jjnewStateCnt++] = 189;
                  break;
               case 191:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 190;
                  break;
               case 192:
                  if (curChar == 109)
                     jjstateSet[jjnewStateCnt++] = 191;
                  break;
               case 193:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 192;
                  break;
               case 194:
                  if (curChar == 101)
                     jjCheckNAddTwoStates(195, 12);
                  break;
               case 196:
                  if (curChar == 109)
                     jjstateSet[jjnewStateCnt++] = 194;
                  break;
               case 197:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 196;
                  break;
               case 198:
                  if (curChar == 101)
                     jjCheckNAddTwoStates(199, 12);
                  break;
               case 200:
                  if (curChar == 99)
                     jjstateSet[jjnewStateCnt++] = 198;
                  break;
               case 201:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 200;
                  break;
               case 202:
                  if (curChar == 112)
                     jjstateSet[jjnewStateCnt++] = 201;
                  break;
               case 203:
                  if (curChar == 115)
                     jjstateSet[jjnewStateCnt++] = 202;
                  break;
               case 205:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 204;
                  break;
               case 206:
                  if (curChar == 122)
                     jjstateSet[jjnewStateCnt++] = 205;
                  break;
               case 207:
                  if (curChar == 105)
                     jjstateSet[jjnewStateCnt++] = 206;
                  break;
               case 208:
                  if (curChar == 108)
                     jjstateSet[jjnewStateCnt++] = 207;
                  break;
               case 209:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 208;
                  break;
               case 210:
                  if (curChar == 109)
                     jjstateSet[jjnewStateCnt++] = 209;
                  break;
               case 211:
                  if (curChar == 114)
                     jjstateSet[jjnewStateCnt++] = 210;
                  break;
               case 212:
                  if (curChar == 111)
                     jjstateSet[jjnewStateCnt++] = 211;
                  break;
               case 213:
                  if (curChar == 116)
                     jjCheckNAddTwoStates(214, 12);
                  break;
               case 215:
                  if (curChar == 111)
                     jjstateSet[jjnewStateCnt++] = 213;
                  break;
               case 216:
                  if (curChar == 114)
                     jjCheckNAddTwoStates(217, 12);
                  break;
               case 218:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 216;
                  break;
               case 219:
                  if (curChar == 98)
                     jjstateSet[jjnewStateCnt++] = 218;
                  break;
               case 220:
                  if (curChar == 109)
                     jjstateSet[jjnewStateCnt++] = 219;
                  break;
               case 221:
                  if (curChar == 117)
                     jjstateSet[jjnewStateCnt++] = 220;
                  break;
               // "node" ends here: 223 loops over the mask and 224 offers kind 26 on '('.
               case 222:
                  if (curChar == 101)
                     jjAddStates(64, 65);
                  break;
               case 225:
                  if (curChar == 100)
                     jjstateSet[jjnewStateCnt++] = 222;
                  break;
               case 226:
                  if (curChar == 111)
                     jjstateSet[jjnewStateCnt++] = 225;
                  break;
               case 227:
                  if (curChar == 115)
                     jjAddStates(101, 108);
                  break;
               case 228:
                  if (curChar == 102)
                     jjAddStates(66, 67);
                  break;
               case 231:
                  if (curChar == 108)
                     jjstateSet[jjnewStateCnt++] = 228;
                  break;
               case 232:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 231;
                  break;
               case 233:
                  if (curChar == 103)
                     jjCheckNAddTwoStates(234, 12);
                  break;
               case 235:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 233;
                  break;
               case 236:
                  if (curChar == 105)
                     jjstateSet[jjnewStateCnt++] = 235;
                  break;
               case 237:
                  if (curChar == 114)
                     jjstateSet[jjnewStateCnt++] = 236;
                  break;
               case 238:
                  if (curChar == 116)
                     jjstateSet[jjnewStateCnt++] = 237;
                  break;
               case 239:
                  if (curChar == 104)
                     jjCheckNAddTwoStates(240, 12);
                  break;
               case 241:
                  if (curChar == 116)
                     jjstateSet[jjnewStateCnt++] = 239;
                  break;
               case 242:
                  if (curChar == 105)
                     jjstateSet[jjnewStateCnt++] = 241;
                  break;
               case 243:
                  if (curChar == 119)
                     jjstateSet[jjnewStateCnt++] = 242;
                  break;
               case 245:
                  if (curChar == 115)
                     jjstateSet[jjnewStateCnt++] = 244;
                  break;
               case 246:
                  if (curChar == 116)
                     jjstateSet[jjnewStateCnt++] = 245;
                  break;
               case 247:
                  if (curChar == 114)
                     jjstateSet[jjnewStateCnt++] = 246;
                  break;
               case 248:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 247;
                  break;
               case 249:
                  if (curChar == 116)
                     jjstateSet[jjnewStateCnt++] = 248;
                  break;
               case 250:
                  if (curChar == 101)
                     jjCheckNAddTwoStates(251, 12);
                  break;
               case 252:
                  if (curChar == 114)
                     jjstateSet[jjnewStateCnt++] = 250;
                  break;
               case 253:
                  if (curChar == 111)
                     jjstateSet[jjnewStateCnt++] = 252;
                  break;
               case 254:
                  if (curChar == 102)
                     jjstateSet[jjnewStateCnt++] = 253;
                  break;
               case 255:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 254;
                  break;
               case 256:
                  if (curChar == 98)
                     jjstateSet[jjnewStateCnt++] = 255;
                  break;
               case 258:
                  if (curChar == 103)
                     jjstateSet[jjnewStateCnt++] = 257;
                  break;
               case 259:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 258;
                  break;
               case 260:
                  if (curChar == 105)
                     jjstateSet[jjnewStateCnt++] = 259;
                  break;
               case 261:
                  if (curChar == 114)
                     jjstateSet[jjnewStateCnt++] = 260;
                  break;
               case 262:
                  if (curChar == 116)
                     jjstateSet[jjnewStateCnt++] = 261;
                  break;
               case 263:
                  if (curChar == 115)
                     jjstateSet[jjnewStateCnt++] = 262;
                  break;
               case 264:
                  if (curChar == 98)
                     jjstateSet[jjnewStateCnt++] = 263;
                  break;
               case 265:
                  if (curChar == 117)
                     jjstateSet[jjnewStateCnt++] = 264;
                  break;
               case 266:
                  if (curChar == 114)
                     jjCheckNAddTwoStates(267, 12);
                  break;
               case 268:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 266;
                  break;
               case 269:
                  if (curChar == 116)
                     jjstateSet[jjnewStateCnt++] = 268;
                  break;
               case 270:
                  if (curChar == 102)
                     jjstateSet[jjnewStateCnt++] = 269;
                  break;
               case 271:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 270;
                  break;
               case 273:
                  if (curChar == 103)
                     jjstateSet[jjnewStateCnt++] = 272;
                  break;
               case 274:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 273;
                  break;
               case 275:
                  if (curChar == 105)
                     jjstateSet[jjnewStateCnt++] = 274;
                  break;
               case 276:
                  if (curChar == 114)
                     jjstateSet[jjnewStateCnt++] = 275;
                  break;
               case 277:
                  if (curChar == 116)
                     jjstateSet[jjnewStateCnt++] = 276;
                  break;
               case 278:
                  if (curChar == 115)
                     jjstateSet[jjnewStateCnt++] = 277;
                  break;
               case 279:
                  if (curChar == 98)
                     jjstateSet[jjnewStateCnt++] = 278;
                  break;
               case 280:
                  if (curChar == 117)
                     jjstateSet[jjnewStateCnt++] = 279;
                  break;
               case 281:
                  if (curChar == 103)
                     jjCheckNAddTwoStates(282, 12);
                  break;
               case 283:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 281;
                  break;
               case 284:
                  if (curChar == 105)
                     jjstateSet[jjnewStateCnt++] = 283;
                  break;
               case 285:
                  if (curChar == 114)
                     jjstateSet[jjnewStateCnt++] = 284;
                  break;
               case 286:
                  if (curChar == 116)
                     jjstateSet[jjnewStateCnt++] = 285;
                  break;
               case 287:
                  if (curChar == 115)
                     jjstateSet[jjnewStateCnt++] = 286;
                  break;
               case 288:
                  if (curChar == 98)
                     jjstateSet[jjnewStateCnt++] = 287;
                  break;
               case 289:
                  if (curChar == 117)
                     jjstateSet[jjnewStateCnt++] = 288;
                  break;
               case 290:
                  if (curChar == 104)
                     jjCheckNAddTwoStates(291, 12);
                  break;
               case 292:
                  if (curChar == 116)
                     jjstateSet[jjnewStateCnt++] = 290;
                  break;
               case 293:
                  if (curChar == 103)
                     jjstateSet[jjnewStateCnt++] = 292;
                  break;
               case 294:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 293;
                  break;
               case 295:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 294;
                  break;
               case 296:
                  if (curChar == 108)
                     jjstateSet[jjnewStateCnt++] = 295;
                  break;
               case 298:
                  if (curChar == 103)
                     jjstateSet[jjnewStateCnt++] = 297;
                  break;
               case 299:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 298;
                  break;
               case 300:
                  if (curChar == 105)
                     jjstateSet[jjnewStateCnt++] = 299;
                  break;
               case 301:
                  if (curChar == 114)
                     jjstateSet[jjnewStateCnt++] = 300;
                  break;
               case 302:
                  if (curChar == 116)
                     jjstateSet[jjnewStateCnt++] = 301;
                  break;
               case 303:
                  if (curChar == 109)
                     jjCheckNAddTwoStates(304, 12);
                  break;
               case 305:
                  if (curChar == 117)
                     jjstateSet[jjnewStateCnt++] = 303;
                  break;
               case 306:
                  if (curChar == 112)
                     jjAddStates(96, 100);
                  break;
               case 307:
                  if (curChar == 116)
                     jjAddStates(68, 69);
                  break;
               case 310:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 307;
                  break;
               case 311:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 310;
                  break;
               case 312:
                  if (curChar == 114)
                     jjstateSet[jjnewStateCnt++] = 311;
                  break;
               case 313:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 312;
                  break;
               case 314:
                  if (curChar == 103)
                     jjAddStates(70, 71);
                  break;
               case 317:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 314;
                  break;
               case 318:
                  if (curChar == 105)
                     jjstateSet[jjnewStateCnt++] = 317;
                  break;
               case 319:
                  if (curChar == 100)
                     jjstateSet[jjnewStateCnt++] = 318;
                  break;
               case 320:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 319;
                  break;
               case 321:
                  if (curChar == 99)
                     jjstateSet[jjnewStateCnt++] = 320;
                  break;
               case 322:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 321;
                  break;
               case 323:
                  if (curChar == 114)
                     jjstateSet[jjnewStateCnt++] = 322;
                  break;
               case 324:
                  if (curChar == 103)
                     jjAddStates(72, 73);
                  break;
               case 327:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 324;
                  break;
               case 328:
                  if (curChar == 105)
                     jjstateSet[jjnewStateCnt++] = 327;
                  break;
               case 329:
                  if (curChar == 108)
                     jjstateSet[jjnewStateCnt++] = 328;
                  break;
               case 330:
                  if (curChar == 98)
                     jjstateSet[jjnewStateCnt++] = 329;
                  break;
               case 331:
                  if (curChar == 105)
                     jjstateSet[jjnewStateCnt++] = 330;
                  break;
               case 332:
                  if (curChar == 115)
                     jjstateSet[jjnewStateCnt++] = 331;
                  break;
               case 334:
                  if (curChar == 103)
                     jjstateSet[jjnewStateCnt++] = 333;
                  break;
               case 335:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 334;
                  break;
               case 336:
                  if (curChar == 105)
                     jjstateSet[jjnewStateCnt++] = 335;
                  break;
               case 337:
                  if (curChar == 100)
                     jjstateSet[jjnewStateCnt++] = 336;
                  break;
               case 338:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 337;
                  break;
               case 339:
                  if (curChar == 99)
                     jjstateSet[jjnewStateCnt++] = 338;
                  break;
               case 340:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 339;
                  break;
               case 341:
                  if (curChar == 114)
                     jjstateSet[jjnewStateCnt++] = 340;
                  break;
               case 342:
                  if (curChar == 110)
                     jjCheckNAddTwoStates(343, 12);
                  break;
               case 344:
                  if (curChar == 111)
                     jjstateSet[jjnewStateCnt++] = 342;
                  break;
               case 345:
                  if (curChar == 105)
                     jjstateSet[jjnewStateCnt++] = 344;
                  break;
               case 346:
                  if (curChar == 116)
                     jjstateSet[jjnewStateCnt++] = 345;
                  break;
               case 347:
                  if (curChar == 105)
                     jjstateSet[jjnewStateCnt++] = 346;
                  break;
               case 348:
                  if (curChar == 115)
                     jjstateSet[jjnewStateCnt++] = 347;
                  break;
               case 349:
                  if (curChar == 111)
                     jjstateSet[jjnewStateCnt++] = 348;
                  break;
               // "processing-instruction" ends here: 351 loops over the mask and 352 offers kind
               // 23 on '('.
               case 350:
                  if (curChar == 110)
                     jjAddStates(74, 75);
                  break;
               case 353:
                  if (curChar == 111)
                     jjstateSet[jjnewStateCnt++] = 350;
                  break;
               case 354:
                  if (curChar == 105)
                     jjstateSet[jjnewStateCnt++] = 353;
                  break;
               case 355:
                  if (curChar == 116)
                     jjstateSet[jjnewStateCnt++] = 354;
                  break;
               case 356:
                  if (curChar == 99)
                     jjstateSet[jjnewStateCnt++] = 355;
                  break;
               case 357:
                  if (curChar == 117)
                     jjstateSet[jjnewStateCnt++] = 356;
                  break;
               case 358:
                  if (curChar == 114)
                     jjstateSet[jjnewStateCnt++] = 357;
                  break;
               case 359:
                  if (curChar == 116)
                     jjstateSet[jjnewStateCnt++] = 358;
                  break;
               case 360:
                  if (curChar == 115)
                     jjstateSet[jjnewStateCnt++] = 359;
                  break;
               case 361:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 360;
                  break;
               case 362:
                  if (curChar == 105)
                     jjstateSet[jjnewStateCnt++] = 361;
                  break;
               case 364:
                  if (curChar == 103)
                     jjstateSet[jjnewStateCnt++] = 363;
                  break;
               case 365:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 364;
                  break;
               case 366:
                  if (curChar == 105)
                     jjstateSet[jjnewStateCnt++] = 365;
                  break;
               case 367:
                  if (curChar == 115)
                     jjstateSet[jjnewStateCnt++] = 366;
                  break;
               case 368:
                  if (curChar == 115)
                     jjstateSet[jjnewStateCnt++] = 367;
                  break;
               case 369:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 368;
                  break;
               case 370:
                  if (curChar == 99)
                     jjstateSet[jjnewStateCnt++] = 369;
                  break;
               case 371:
                  if (curChar == 111)
                     jjstateSet[jjnewStateCnt++] = 370;
                  break;
               case 372:
                  if (curChar == 114)
                     jjstateSet[jjnewStateCnt++] = 371;
                  break;
               case 373:
                  if ((0x7fffffe87fffffeL & l) == 0L)
                     break;
                  if (kind > 28)
                     kind = 28;
                  jjCheckNAddStates(16, 32);
                  break;
               case 374:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddStates(12, 15);
                  break;
               case 375:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddStates(0, 2);
                  break;
               case 378:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddStates(9, 11);
                  break;
               case 379:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddTwoStates(379, 380);
                  break;
               case 381:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddStates(76, 79);
                  break;
               case 382:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddStates(80, 82);
                  break;
               case 385:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddStates(6, 8);
                  break;
               case 386:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddTwoStates(386, 388);
                  break;
               case 389:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddStates(3, 5);
                  break;
               case 390:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddTwoStates(390, 391);
                  break;
               case 392:
                  if ((0x7fffffe87fffffeL & l) == 0L)
                     break;
                  if (kind > 28)
                     kind = 28;
                  jjCheckNAddTwoStates(392, 393);
                  break;
               case 393:
                  if ((0x7fffffe87fffffeL & l) == 0L)
                     break;
                  if (kind > 28)
                     kind = 28;
                  jjCheckNAdd(393);
                  break;
               case 394:
                  if ((0x7fffffe87fffffeL & l) == 0L)
                     break;
                  if (kind > 29)
                     kind = 29;
                  jjCheckNAddTwoStates(394, 395);
                  break;
               case 395:
                  if ((0x7fffffe87fffffeL & l) == 0L)
                     break;
                  if (kind > 29)
                     kind = 29;
                  jjCheckNAdd(395);
                  break;
               case 396:
                  if (curChar == 116)
                     jjAddStates(93, 95);
                  break;
               case 397:
                  if (curChar == 101)
                     jjCheckNAddTwoStates(398, 12);
                  break;
               case 399:
                  if (curChar == 116)
                     jjstateSet[jjnewStateCnt++] = 397;
                  break;
               case 400:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 399;
                  break;
               case 401:
                  if (curChar == 108)
                     jjstateSet[jjnewStateCnt++] = 400;
                  break;
               case 402:
                  if (curChar == 115)
                     jjstateSet[jjnewStateCnt++] = 401;
                  break;
               case 403:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 402;
                  break;
               case 404:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 403;
                  break;
               case 405:
                  if (curChar == 114)
                     jjstateSet[jjnewStateCnt++] = 404;
                  break;
               case 406:
                  if (curChar == 101)
                     jjCheckNAddTwoStates(407, 12);
                  break;
               case 408:
                  if (curChar == 117)
                     jjstateSet[jjnewStateCnt++] = 406;
                  break;
               case 409:
                  if (curChar == 114)
                     jjstateSet[jjnewStateCnt++] = 408;
                  break;
               // "text" ends here: 411 loops over the mask and 412 offers kind 25 on '('.
               case 410:
                  if (curChar == 116)
                     jjAddStates(83, 84);
                  break;
               case 413:
                  if (curChar == 120)
                     jjstateSet[jjnewStateCnt++] = 410;
                  break;
               case 414:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 413;
                  break;
               // Letters of the spelled comparison forms begun in state 420; each chain ends with
               // ';', an optional '=' and a space.
               case 418:
                  if (curChar == 116)
                     jjstateSet[jjnewStateCnt++] = 417;
                  break;
               case 419:
                  if (curChar == 103)
                     jjstateSet[jjnewStateCnt++] = 418;
                  break;
               case 423:
                  if (curChar == 116)
                     jjstateSet[jjnewStateCnt++] = 422;
                  break;
               case 424:
                  if (curChar == 108)
                     jjstateSet[jjnewStateCnt++] = 423;
                  break;
               case 429:
                  if (curChar == 116)
                     jjstateSet[jjnewStateCnt++] = 428;
                  break;
               case 430:
                  if (curChar == 103)
                     jjstateSet[jjnewStateCnt++] = 429;
                  break;
               case 435:
                  if (curChar == 116)
                     jjstateSet[jjnewStateCnt++] = 434;
                  break;
               case 436:
                  if (curChar == 108)
                     jjstateSet[jjnewStateCnt++] = 435;
                  break;
               case 438:
                  if (curChar == 102)
                     jjAddStates(89, 92);
                  break;
               case 439:
                  if (curChar == 103)
                     jjAddStates(85, 86);
                  break;
               case 442:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 439;
                  break;
               case 443:
                  if (curChar == 105)
                     jjstateSet[jjnewStateCnt++] = 442;
                  break;
               case 444:
                  if (curChar == 119)
                     jjstateSet[jjnewStateCnt++] = 443;
                  break;
               case 445:
                  if (curChar == 111)
                     jjstateSet[jjnewStateCnt++] = 444;
                  break;
               case 446:
                  if (curChar == 108)
                     jjstateSet[jjnewStateCnt++] = 445;
                  break;
               case 447:
                  if (curChar == 108)
                     jjstateSet[jjnewStateCnt++] = 446;
                  break;
               case 448:
                  if (curChar == 111)
                     jjstateSet[jjnewStateCnt++] = 447;
                  break;
               case 449:
                  if (curChar == 103)
                     jjAddStates(87, 88);
                  break;
               case 452:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 449;
                  break;
               case 453:
                  if (curChar == 105)
                     jjstateSet[jjnewStateCnt++] = 452;
                  break;
               case 454:
                  if (curChar == 108)
                     jjstateSet[jjnewStateCnt++] = 453;
                  break;
               case 455:
                  if (curChar == 98)
                     jjstateSet[jjnewStateCnt++] = 454;
                  break;
               case 456:
                  if (curChar == 105)
                     jjstateSet[jjnewStateCnt++] = 455;
                  break;
               case 457:
                  if (curChar == 115)
                     jjstateSet[jjnewStateCnt++] = 456;
                  break;
               case 459:
                  if (curChar == 103)
                     jjstateSet[jjnewStateCnt++] = 458;
                  break;
               case 460:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 459;
                  break;
               case 461:
                  if (curChar == 105)
                     jjstateSet[jjnewStateCnt++] = 460;
                  break;
               case 462:
                  if (curChar == 119)
                     jjstateSet[jjnewStateCnt++] = 461;
                  break;
               case 463:
                  if (curChar == 111)
                     jjstateSet[jjnewStateCnt++] = 462;
                  break;
               case 464:
                  if (curChar == 108)
                     jjstateSet[jjnewStateCnt++] = 463;
                  break;
               case 465:
                  if (curChar == 108)
                     jjstateSet[jjnewStateCnt++] = 464;
                  break;
               case 466:
                  if (curChar == 111)
                     jjstateSet[jjnewStateCnt++] = 465;
                  break;
               case 467:
                  if (curChar == 101)
                     jjCheckNAddTwoStates(468, 12);
                  break;
               case 469:
                  if (curChar == 115)
                     jjstateSet[jjnewStateCnt++] = 467;
                  break;
               case 470:
                  if (curChar == 108)
                     jjstateSet[jjnewStateCnt++] = 469;
                  break;
               case 471:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 470;
                  break;
               case 472:
                  if (curChar == 114)
                     jjCheckNAddTwoStates(473, 12);
                  break;
               case 474:
                  if (curChar == 111)
                     jjstateSet[jjnewStateCnt++] = 472;
                  break;
               case 475:
                  if (curChar == 111)
                     jjstateSet[jjnewStateCnt++] = 474;
                  break;
               case 476:
                  if (curChar == 108)
                     jjstateSet[jjnewStateCnt++] = 475;
                  break;
               // Continues the name forms only; state 477 starts no word chain.
               case 477:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 29)
                        kind = 29;
                     jjCheckNAdd(395);
                  }
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 29)
                        kind = 29;
                     jjCheckNAddTwoStates(394, 395);
                  }
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 28)
                        kind = 28;
                     jjCheckNAdd(393);
                  }
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 28)
                        kind = 28;
                     jjCheckNAddTwoStates(392, 393);
                  }
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddTwoStates(390, 391);
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddStates(3, 5);
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddTwoStates(386, 388);
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddStates(6, 8);
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddTwoStates(379, 380);
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddStates(9, 11);
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddStates(0, 2);
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddStates(12, 15);
                  break;
               default : break;
            }
         } while(i != startsAt);
      }
      else
      {
         // Characters of 128 and above: the high byte selects word i1 and bit l1 of jjbitVec0, and
         // the low byte selects word i2 and bit l2 of jjbitVec2. Example: 0x4E2D gives hiByte 78,
         // i1 1, l1 1L << 14, i2 0 and l2 1L << 45.
         int hiByte = (curChar >> 8);
         int i1 = hiByte >> 6;
         long l1 = 1L << (hiByte & 077);
         int i2 = (curChar & 0xff) >> 6;
         long l2 = 1L << (curChar & 077);
         do
         {
            switch(jjstateSet[--i])
            {
               // Only the states listed here can move on such characters. The string states 1 and
               // 4 use jjCanMove_0; all the others use jjCanMove_1 to jjCanMove_20, which look at
               // jjbitVec0 by high byte alone.
               case 0:
                  if (jjCanMove_6(hiByte, i1, i2, l1, l2))
                  {
                     if (kind > 28)
                        kind = 28;
                     jjCheckNAddStates(16, 32);
                  }
                  break;
               case 1:
                  if (jjCanMove_0(hiByte, i1, i2, l1, l2))
                     jjAddStates(130, 131);
                  break;
               case 4:
                  if (jjCanMove_0(hiByte, i1, i2, l1, l2))
                     jjAddStates(132, 133);
                  break;
               case 35:
                  if (jjCanMove_1(hiByte, i1, i2, l1, l2))
                  {
                     if (kind > 48)
                        kind = 48;
                     jjCheckNAddStates(40, 44);
                  }
                  break;
               case 36:
                  if (jjCanMove_2(hiByte, i1, i2, l1, l2))
                     jjCheckNAddStates(45, 47);
                  break;
               case 37:
                  if (jjCanMove_3(hiByte, i1, i2, l1, l2))
                     jjCheckNAddTwoStates(37, 38);
                  break;
               case 39:
                  if (jjCanMove_4(hiByte, i1, i2, l1, l2))
                  {
                     if (kind > 48)
                        kind = 48;
                     jjCheckNAddTwoStates(39, 40);
                  }
                  break;
               case 40:
                  if (jjCanMove_5(hiByte, i1, i2, l1, l2))
                  {
                     if (kind > 48)
                        kind = 48;
                     jjCheckNAdd(40);
                  }
                  break;
               // States 69, 70, 109 and 477 have the same tests here: only the name forms
               // continue, since no word chain has letters in this range.
               case 69:
                  if (jjCanMove_7(hiByte, i1, i2, l1, l2))
                     jjCheckNAddStates(12, 15);
                  if (jjCanMove_8(hiByte, i1, i2, l1, l2))
                     jjCheckNAddStates(0, 2);
                  if (jjCanMove_9(hiByte, i1, i2, l1, l2))
                     jjCheckNAddStates(9, 11);
                  if (jjCanMove_10(hiByte, i1, i2, l1, l2))
                     jjCheckNAddTwoStates(379, 380);
                  if (jjCanMove_13(hiByte, i1, i2, l1, l2))
                     jjCheckNAddStates(6, 8);
                  if (jjCanMove_14(hiByte, i1, i2, l1, l2))
                     jjCheckNAddTwoStates(386, 388);
                  if (jjCanMove_15(hiByte, i1, i2, l1, l2))
                     jjCheckNAddStates(3, 5);
                  if (jjCanMove_16(hiByte, i1, i2, l1, l2))
                     jjCheckNAddTwoStates(390, 391);
                  if (jjCanMove_17(hiByte, i1, i2, l1, l2))
                  {
                     if (kind > 28)
                        kind = 28;
                     jjCheckNAddTwoStates(392, 393);
                  }
                  if (jjCanMove_18(hiByte, i1, i2, l1, l2))
                  {
                     if (kind > 28)
                        kind = 28;
                     jjCheckNAdd(393);
                  }
                  if (jjCanMove_19(hiByte, i1, i2, l1, l2))
                  {
                     if (kind > 29)
                        kind = 29;
                     jjCheckNAddTwoStates(394, 395);
                  }
                  if (jjCanMove_20(hiByte, i1, i2, l1, l2))
                  {
                     if (kind > 29)
                        kind = 29;
                     jjCheckNAdd(395);
                  }
                  break;
               case 70:
                  if (jjCanMove_7(hiByte, i1, i2, l1, l2))
                     jjCheckNAddStates(12, 15);
                  if (jjCanMove_8(hiByte, i1, i2, l1, l2))
                     jjCheckNAddStates(0, 2);
                  if (jjCanMove_9(hiByte, i1, i2, l1, l2))
                     jjCheckNAddStates(9, 11);
                  if (jjCanMove_10(hiByte, i1, i2, l1, l2))
                     jjCheckNAddTwoStates(379, 380);
                  if (jjCanMove_13(hiByte, i1, i2, l1, l2))
                     jjCheckNAddStates(6, 8);
                  if (jjCanMove_14(hiByte, i1, i2, l1, l2))
                     jjCheckNAddTwoStates(386, 388);
                  if (jjCanMove_15(hiByte, i1, i2, l1, l2))
                     jjCheckNAddStates(3, 5);
                  if (jjCanMove_16(hiByte, i1, i2, l1, l2))
                     jjCheckNAddTwoStates(390, 391);
                  if (jjCanMove_17(hiByte, i1, i2, l1, l2))
                  {
                     if (kind > 28)
                        kind = 28;
                     jjCheckNAddTwoStates(392, 393);
                  }
                  if (jjCanMove_18(hiByte, i1, i2, l1, l2))
                  {
                     if (kind > 28)
                        kind = 28;
                     jjCheckNAdd(393);
                  }
                  if (jjCanMove_19(hiByte, i1, i2, l1, l2))
                  {
                     if (kind > 29)
                        kind = 29;
                     jjCheckNAddTwoStates(394, 395);
                  }
                  if (jjCanMove_20(hiByte, i1, i2, l1, l2))
                  {
                     if (kind > 29)
                        kind = 29;
                     jjCheckNAdd(395);
                  }
                  break;
               case 109:
                  if (jjCanMove_7(hiByte, i1, i2, l1, l2))
                     jjCheckNAddStates(12, 15);
                  if (jjCanMove_8(hiByte, i1, i2, l1, l2))
                     jjCheckNAddStates(0, 2);
                  if (jjCanMove_9(hiByte, i1, i2, l1, l2))
                     jjCheckNAddStates(9, 11);
                  if (jjCanMove_10(hiByte, i1, i2, l1, l2))
                     jjCheckNAddTwoStates(379, 380);
                  if (jjCanMove_13(hiByte, i1, i2, l1, l2))
                     jjCheckNAddStates(6, 8);
                  if (jjCanMove_14(hiByte, i1, i2, l1, l2))
                     jjCheckNAddTwoStates(386, 388);
                  if (jjCanMove_15(hiByte, i1, i2, l1, l2))
                     jjCheckNAddStates(3, 5);
                  if (jjCanMove_16(hiByte, i1, i2, l1, l2))
                     jjCheckNAddTwoStates(390, 391);
                  if (jjCanMove_17(hiByte, i1, i2, l1, l2))
                  {
                     if (kind > 28)
                        kind = 28;
                     jjCheckNAddTwoStates(392, 393);
                  }
                  if (jjCanMove_18(hiByte, i1, i2, l1, l2))
                  {
                     if (kind > 28)
                        kind = 28;
                     jjCheckNAdd(393);
                  }
                  if (jjCanMove_19(hiByte, i1, i2, l1, l2))
                  {
                     if (kind > 29)
                        kind = 29;
                     jjCheckNAddTwoStates(394, 395);
                  }
                  if (jjCanMove_20(hiByte, i1, i2, l1, l2))
                  {
                     if (kind > 29)
                        kind = 29;
                     jjCheckNAdd(395);
                  }
                  break;
               case 374:
                  if (jjCanMove_7(hiByte, i1, i2, l1, l2))
                     jjCheckNAddStates(12, 15);
                  break;
               case 375:
                  if (jjCanMove_8(hiByte, i1, i2, l1, l2))
                     jjCheckNAddStates(0, 2);
                  break;
               case 378:
                  if (jjCanMove_9(hiByte, i1, i2, l1, l2))
                     jjCheckNAddStates(9, 11);
                  break;
               case 379:
                  if (jjCanMove_10(hiByte, i1, i2, l1, l2))
                     jjCheckNAddTwoStates(379, 380);
                  break;
               case 381:
                  if (jjCanMove_11(hiByte, i1, i2, l1, l2))
                     jjCheckNAddStates(76, 79);
                  break;
               case 382:
                  if (jjCanMove_12(hiByte, i1, i2, l1, l2))
                     jjCheckNAddStates(80, 82);
                  break;
               case 385:
                  if (jjCanMove_13(hiByte, i1, i2, l1, l2))
                     jjCheckNAddStates(6, 8);
                  break;
               case 386:
                  if (jjCanMove_14(hiByte, i1, i2, l1, l2))
                     jjCheckNAddTwoStates(386, 388);
                  break;
               case 389:
                  if (jjCanMove_15(hiByte, i1, i2, l1, l2))
                     jjCheckNAddStates(3, 5);
                  break;
               case 390:
                  if (jjCanMove_16(hiByte, i1, i2, l1, l2))
                     jjCheckNAddTwoStates(390, 391);
                  break;
               case 392:
                  if (jjCanMove_17(hiByte, i1, i2, l1, l2))
                  {
                     if (kind > 28)
                        kind = 28;
                     jjCheckNAddTwoStates(392, 393);
                  }
                  break;
               case 393:
                  if (jjCanMove_18(hiByte, i1, i2, l1, l2))
                  {
                     if (kind > 28)
                        kind = 28;
                     jjCheckNAdd(393);
                  }
                  break;
               case 394:
                  if (jjCanMove_19(hiByte, i1, i2, l1, l2))
                  {
                     if (kind > 29)
                        kind = 29;
                     jjCheckNAddTwoStates(394, 395);
                  }
                  break;
               case 395:
                  if (jjCanMove_20(hiByte, i1, i2, l1, l2))
                  {
                     if (kind > 29)
                        kind = 29;
                     jjCheckNAdd(395);
                  }
                  break;
               case 477:
                  if (jjCanMove_7(hiByte, i1, i2, l1, l2))
                     jjCheckNAddStates(12, 15);
                  if (jjCanMove_8(hiByte, i1, i2, l1, l2))
                     jjCheckNAddStates(0, 2);
                  if (jjCanMove_9(hiByte, i1, i2, l1, l2))
                     jjCheckNAddStates(9, 11);
                  if (jjCanMove_10(hiByte, i1, i2, l1, l2))
                     jjCheckNAddTwoStates(379, 380);
                  if (jjCanMove_13(hiByte, i1, i2, l1, l2))
                     jjCheckNAddStates(6, 8);
                  if (jjCanMove_14(hiByte, i1, i2, l1, l2))
                     jjCheckNAddTwoStates(386, 388);
                  if (jjCanMove_15(hiByte, i1, i2, l1, l2))
                     jjCheckNAddStates(3, 5);
                  if (jjCanMove_16(hiByte, i1, i2, l1, l2))
                     jjCheckNAddTwoStates(390, 391);
                  if (jjCanMove_17(hiByte, i1, i2, l1, l2))
                  {
                     if (kind > 28)
                        kind = 28;
                     jjCheckNAddTwoStates(392, 393);
                  }
                  if (jjCanMove_18(hiByte, i1, i2, l1, l2))
                  {
                     if (kind > 28)
                        kind = 28;
                     jjCheckNAdd(393);
                  }
                  if (jjCanMove_19(hiByte, i1, i2, l1, l2))
                  {
                     if (kind > 29)
                        kind = 29;
                     jjCheckNAddTwoStates(394, 395);
                  }
                  if (jjCanMove_20(hiByte, i1, i2, l1, l2))
                  {
                     if (kind > 29)
                        kind = 29;
                     jjCheckNAdd(395);
                  }
                  break;
               default : break;
            }
         } while(i != startsAt);
      }
      // A kind offered in this round replaces any earlier match, because it ends further along. It
      // is recorded with its end position, and the sentinel is restored for the next round.
      if (kind != 0x7fffffff)
      {
         jjmatchedKind = kind;
         jjmatchedPos = curPos;
         kind = 0x7fffffff;
      }
      ++curPos;
      // Swaps the halves: i takes the end of the newly filled half, jjnewStateCnt moves to the
      // start of the other half, and startsAt becomes the start of the filled one. Example: the
      // first round wrote 477 and 478, so i = 479, jjnewStateCnt = 0 and startsAt = 477, and the
      // next round reads 478 and 477. If nothing was written, i equals startsAt and the scan ends.
      if ((i = jjnewStateCnt) == (startsAt = 477 - (jjnewStateCnt = startsAt)))
         return curPos;
      // The next character is read only while some state is still alive. At end of input the
      // position after the last character is returned and the recorded match stands.
      try { curChar = input_stream.readChar(); }
      catch(java.io.IOException e) { return curPos; }
   }
}
/**
 * Used by the string states 1 and 4. For high byte 0 (characters 128 to 255) it tests the low byte
 * in jjbitVec2; otherwise it tests the high byte in jjbitVec0.
 */
private static final boolean jjCanMove_0(int hiByte, int i1, int i2, long l1, long l2)
{
   switch(hiByte)
   {
      case 0:
         return ((jjbitVec2[i2] & l2) != 0L);
      default :
         if ((jjbitVec0[i1] & l1) != 0L)
            return true;
         return false;
   }
}
/**
 * jjCanMove_1 through jjCanMove_20 each test only the high-byte bit in jjbitVec0 and ignore i2 and
 * l2, so for a given character they all give the same answer. This one serves state 35, the first
 * character after '$'.
 */
private static final boolean jjCanMove_1(int hiByte, int i1, int i2, long l1, long l2)
{
   switch(hiByte)
   {
      default :
         if ((jjbitVec0[i1] & l1) != 0L)
            return true;
         return false;
   }
}
/**
 * Serves state 36, the start of a variable prefix.
 */
private static final boolean jjCanMove_2(int hiByte, int i1, int i2, long l1, long l2)
{
   switch(hiByte)
   {
      default :
         if ((jjbitVec0[i1] & l1) != 0L)
            return true;
         return false;
   }
}
/**
 * Serves state 37, the loop over a variable prefix.
 */
private static final boolean jjCanMove_3(int hiByte, int i1, int i2, long l1, long l2)
{
   switch(hiByte)
   {
      default :
         if ((jjbitVec0[i1] & l1) != 0L)
            return true;
         return false;
   }
}
/**
 * Serves state 39, the first local character of a variable after ':'.
 */
private static final boolean jjCanMove_4(int hiByte, int i1, int i2, long l1, long l2)
{
   switch(hiByte)
   {
      default :
         if ((jjbitVec0[i1] & l1) != 0L)
            return true;
         return false;
   }
}
/**
 * Serves state 40, the rest of a variable name.
 */
private static final boolean jjCanMove_5(int hiByte, int i1, int i2, long l1, long l2)
{
   switch(hiByte)
   {
      default :
         if ((jjbitVec0[i1] & l1) != 0L)
            return true;
         return false;
   }
}
/**
 * Serves state 0, so a character passing it offers kind 28 and queues every name form.
 */
private static final boolean jjCanMove_6(int hiByte, int i1, int i2, long l1, long l2)
{
   switch(hiByte)
   {
      default :
         if ((jjbitVec0[i1] & l1) != 0L)
            return true;
         return false;
   }
}
/**
 * Serves the 'name(' states 374 and the merged states 69, 70, 109 and 477.
 */
private static final boolean jjCanMove_7(int hiByte, int i1, int i2, long l1, long l2)
{
   switch(hiByte)
   {
      default :
         if ((jjbitVec0[i1] & l1) != 0L)
            return true;
         return false;
   }
}
private static final boolean jjCanMove_8(int hiByte, int i1, int i2, long l1, long l2)
{
   switch(hiByte)
   {
      default :
         if ((jjbitVec0[i1] & l1) != 0L)
            return true;
         return false;
   }
}
private static final boolean jjCanMove_9(int hiByte, int i1, int i2, long l1, long l2)
{
   switch(hiByte)
   {
      default :
         if ((jjbitVec0[i1] & l1) != 0L)
            return true;
         return false;
   }
}
private static final boolean jjCanMove_10(int hiByte, int i1, int i2, long l1, long l2)
{
   switch(hiByte)
   {
      default :
         if ((jjbitVec0[i1] & l1) != 0L)
            return true;
         return false;
   }
}
private static final boolean jjCanMove_11(int hiByte, int i1, int i2, long l1, long l2)
{
   switch(hiByte)
   {
      default :
         if ((jjbitVec0[i1] & l1) != 0L)
            return true;
         return false;
   }
}
private static final boolean jjCanMove_12(int hiByte, int i1, int i2, long l1, long l2)
{
   switch(hiByte)
   {
      default :
         if ((jjbitVec0[i1] & l1) != 0L)
            return true;
         return false;
   }
}
private static final boolean jjCanMove_13(int hiByte, int i1, int i2, long l1, long l2)
{
   switch(hiByte)
   {
      default :
         if ((jjbitVec0[i1] & l1) != 0L)
            return true;
         return false;
   }
}
private static final boolean jjCanMove_14(int hiByte, int i1, int i2, long l1, long l2)
{
   switch(hiByte)
   {
      default :
         if ((jjbitVec0[i1] & l1) != 0L)
            return true;
         return false;
   }
}
private static final boolean jjCanMove_15(int hiByte, int i1, int i2, long l1, long l2)
{
   switch(hiByte)
   {
      default :
         if ((jjbitVec0[i1] & l1) != 0L)
            return true;
         return false;
   }
}
private static final boolean jjCanMove_16(int hiByte, int i1, int i2, long l1, long l2)
{
   switch(hiByte)
   {
      default :
         if ((jjbitVec0[i1] & l1) != 0L)
            return true;
         return false;
   }
}
/**
 * Serves state 392 and the merged states; a pass offers kind 28.
 */
private static final boolean jjCanMove_17(int hiByte, int i1, int i2, long l1, long l2)
{
   switch(hiByte)
   {
      default :
         if ((jjbitVec0[i1] & l1) != 0L)
            return true;
         return false;
   }
}
private static final boolean jjCanMove_18(int hiByte, int i1, int i2, long l1, long l2)
{
   switch(hiByte)
   {
      default :
         if ((jjbitVec0[i1] & l1) != 0L)
            return true;
         return false;
   }
}
/**
 * Serves state 394 and the merged states; a pass offers kind 29, which a kind-28 offer in the same
 * round overrides.
 */
private static final boolean jjCanMove_19(int hiByte, int i1, int i2, long l1, long l2)
{
   switch(hiByte)
   {
      default :
         if ((jjbitVec0[i1] & l1) != 0L)
            return true;
         return false;
   }
}
private static final boolean jjCanMove_20(int hiByte, int i1, int i2, long l1, long l2)
{
   switch(hiByte)
   {
      default :
         if ((jjbitVec0[i1] & l1) != 0L)
            return true;
         return false;
   }
}
/**
 * Indexed by token kind. A non-null entry is the fixed text of that kind and becomes the token
 * image; null means the image is copied from the input. Entries 7, 9, 11, 13 and 15 begin with a
 * space, matching the way jjMoveStringLiteralDfa0_0 starts them on a space.
 */
public static final String[] jjstrLiteralImages = {
"", null, null, null, null, null, null, " div", "div", " or", "or", " and", "and", " mod", "mod", " *", "*", null, null, null, null, null, null, null, null, null, null, null, null, null, "=", "!=", null, null, null, null, "+", "-", "|", "//", "/", "..", ".", "@", "(", ")", "[", "]", null, ";", ",", };
/**
 * A single lexical state, so SwitchTo accepts only 0.
 */
public static final String[] lexStateNames = {
   "DEFAULT", 
};
/**
 * Successor lists for jjAddStates and jjCheckNAddStates, addressed by inclusive index ranges.
 * Example: indices 40 to 44 hold 36, 37, 38, 39 and 40, the variable-name states queued by state
 * 35.
 */
static final int[] jjnextStates = {
   375, 376, 377, 389, 390, 391, 385, 386, 388, 378, 379, 380, 374, 375, 376, 377, 374, 
   375, 376, 377, 378, 379, 380, 385, 386, 388, 389, 390, 391, 392, 393, 394, 395, 420, 
   425, 431, 437, 7, 8, 9, 36, 37, 38, 39, 40, 36, 37, 38, 62, 64, 72, 73, 
   89, 90, 100, 101, 111, 112, 131, 132, 163, 164, 172, 173, 223, 224, 229, 230, 308, 
   309, 315, 316, 325, 326, 351, 352, 381, 382, 383, 384, 382, 383, 384, 411, 412, 440, 
   441, 450, 451, 448, 466, 471, 476, 405, 409, 414, 313, 323, 341, 349, 372, 232, 238, 
   249, 265, 280, 289, 302, 305, 180, 193, 197, 212, 215, 221, 226, 135, 140, 146, 154, 
   161, 169, 109, 128, 70, 87, 97, 45, 55, 59, 1, 2, 4, 5, 
};
/**
 * Bit k set means kind k is returned as a token. Kinds 1 to 4 have clear bits, so getNextToken
 * drops them and scans again.
 */
static final long[] jjtoToken = {
   0x7fffffffbffe1L, 
};
/**
 * Bits 1 to 4 mark the skipped kinds; getNextToken itself consults only jjtoToken.
 */
static final long[] jjtoSkip = {
   0x1eL, 
};
/**
 * Source of characters; replaced by ReInit.
 */
protected SimpleCharStream input_stream;
/**
 * Round stamp per state, read and written by jjCheckNAdd.
 */
private final int[] jjrounds = new int[477];
/**
 * Two halves of 477 entries each, used as the current and next state lists and swapped every round
 * by jjMoveNfa_0.
 */
private final int[] jjstateSet = new int[2 * 477];
/**
 * Appended to by TokenLexicalActions for kinds 8 to 16; set to null at the start of each token.
 */
StringBuffer image;
/**
 * Reset to 0 at the start of each token.
 */
int jjimageLen;
int lengthOfMatch;
/**
 * The character just read; the literal matcher and jjMoveNfa_0 consume it before fetching the next
 * one.
 */
protected char curChar;
/**
 * 0 unless SwitchTo changes it, and SwitchTo allows only 0, the one state getNextToken handles.
 */
int curLexState;
int defaultLexState;
/**
 * Write position in jjstateSet for the states of the next round.
 */
int jjnewStateCnt;
int jjround;
/**
 * Index, relative to the token start, of the last character of the best match so far.
 */
int jjmatchedPos;
/**
 * Kind of the best match so far; 0x7fffffff means none.
 */
int jjmatchedKind;
/** Constructor. */
public XPathParserTokenManager(SimpleCharStream stream){
   // last_tok_kind starts at -1, so the first keyword read is a name. The first round number is 1
   // and every stamp starts at 0, so no state counts as already added.
   input_stream = stream;
}
/** Constructor. */
public XPathParserTokenManager(SimpleCharStream stream, int lexState){
   this(stream);
   // SwitchTo throws TokenMgrError for any lexical state other than 0.
   SwitchTo(lexState);
}
/** Reinitialise token manager. */
public void ReInit(SimpleCharStream stream)
{
   // Resets the matcher for a new stream. last_tok_kind returns to -1 so the first keyword of the
   // new input is again read as a name, and the round stamps are cleared.
   jjmatchedPos = jjnewStateCnt = 0;
   curLexState = defaultLexState;
   input_stream = stream;
   last_tok_kind = -1;
   ReInitRounds();
}
/**
 * Sets jjround to Integer.MIN_VALUE + 1 and every stamp to Integer.MIN_VALUE, so no state is
 * marked as added; jjMoveNfa_0 then counts upward from there.
 */
private final void ReInitRounds()
{
   int i;
   jjround = 0x80000001;
   for (i = 477; i-- > 0;)
      jjrounds[i] = 0x80000000;
}
/** Reinitialise token manager. */
public void ReInit(SimpleCharStream stream, int lexState)
{
   // SwitchTo runs after ReInit, so an invalid lexState throws once the stream has already been
   // replaced.
   ReInit(stream);
   SwitchTo(lexState);
}
/** Switch to specified lex state. */
public void SwitchTo(int lexState)
{
   // Only state 0 exists; any other value leaves curLexState unchanged and throws.
   if (lexState < 1 && lexState >= 0)
      curLexState = lexState;
   else
      throw new TokenMgrError("Error: Ignoring invalid lexical state : " + lexState + ". State unchanged.", 2);
}
/**
 * Builds the token for jjmatchedKind, with its image from jjstrLiteralImages or the stream and its
 * start and end positions from the stream.
 */
protected Token jjFillToken()
{
   Token t = Token.newToken(jjmatchedKind);
   t.kind = jjmatchedKind;
   String im = jjstrLiteralImages[jjmatchedKind];
   // A literal keeps its table text even if sep later changes its kind: "div" read as a name keeps
   // the image "div".
   t.image = (im == null) ? input_stream.GetImage() : im;
   t.beginLine = input_stream.getBeginLine();
   t.beginColumn = input_stream.getBeginColumn();
   t.endLine = input_stream.getEndLine();
   t.endColumn = input_stream.getEndColumn();
   return t;
}
/** Get the next Token. */
public Token getNextToken() 
{
  // Each pass of EOFLoop scans one token. Skipped kinds loop back for the next one, a returned
  // token passes through TokenLexicalActions and then CommonTokenAction, and input that matches no
  // kind raises TokenMgrError.
  Token matchedToken;
  int curPos = 0;
   EOFLoop :
   for (;;)
   {   
      try   
      {     
         // BeginToken marks the start of the token's image and reads its first character. End of
         // input here yields the kind-0 token, which is also recorded in last_tok_kind.
         curChar = input_stream.BeginToken();
      }     
      catch(java.io.IOException e)
      {        
         jjmatchedKind = 0;
         matchedToken = jjFillToken();
         CommonTokenAction(matchedToken);
         return matchedToken;
      }
      image = null;
      jjimageLen = 0;
      for (;;)
      {
        switch(curLexState)
        {
          case 0:
            try { input_stream.backup(0);
               // Characters at or below 13 whose bit is set in 0x2600L are skipped before
               // matching; if input ends while skipping, the outer loop restarts and BeginToken
               // reports the end. A space (32) is not skipped here, because it begins the
               // space-prefixed operators and is otherwise dropped as kind 1.
               while (curChar <= 13 && (0x2600L & (1L << curChar)) != 0L)
                  curChar = input_stream.BeginToken();
            }
            catch (java.io.IOException e1) { continue EOFLoop; }
            // Resets the best match before each scan; 0x7fffffff means no kind found.
            jjmatchedKind = 0x7fffffff;
            jjmatchedPos = 0;
            curPos = jjMoveStringLiteralDfa0_0();
            break;
       }
       if (jjmatchedKind != 0x7fffffff)
       {
          // curPos counts the characters read, and those after jjmatchedPos are pushed back.
          // Example: " dix" reads four characters with the space matched at 0, so three are
          // returned to the stream.
          if (jjmatchedPos + 1 < curPos)
             input_stream.backup(curPos - jjmatchedPos - 1);
          // jjmatchedKind >> 6 selects the word and the low six bits select the bit, so kinds up
          // to 63 use word 0.
          if ((jjtoToken[jjmatchedKind >> 6] & (1L << (jjmatchedKind & 077))) != 0L)
          {
             matchedToken = jjFillToken();
             // Order matters: TokenLexicalActions calls sep, which reads last_tok_kind for the
             // previous token, before CommonTokenAction overwrites it with this token's kind.
             TokenLexicalActions(matchedToken);
        CommonTokenAction(matchedToken);
             return matchedToken;
          }
          else
          {
             // A skipped kind such as 1 (a lone space) loops back without touching last_tok_kind.
             continue EOFLoop;
          }
       }
       // No kind matched, so the error position is built from the stream's end line and column.
       int error_line = input_stream.getEndLine();
       int error_column = input_stream.getEndColumn();
       String error_after = null;
       boolean EOFSeen = false;
       // Peeks one character to learn whether input has ended, then steps back so nothing is
       // consumed.
       try { input_stream.readChar(); input_stream.backup(1); }
       catch (java.io.IOException e1) {
          // At end of input the column moves past the last character, or to column 0 of the next
          // line if that character was '\n' or '\r'. The text before it is included only when more
          // than one character was read.
          EOFSeen = true;
          error_after = curPos <= 1 ? "" : input_stream.GetImage();
          if (curChar == '\n' || curChar == '\r') {
             error_line++;
             error_column = 0;
          }
          else
             error_column++;
       }
       if (!EOFSeen) {
          input_stream.backup(1);
          error_after = curPos <= 1 ? "" : input_stream.GetImage();
       }
       // Reports curChar, the character that stopped the scan, together with its position and the
       // text read before it.
       throw new TokenMgrError(EOFSeen, curLexState, error_line, error_column, error_after, curChar, 0);
    }
  }
}

/**
 * Runs for each returned token before CommonTokenAction. Only the forms of div, or, and, mod and
 * '*' without a leading space (kinds 8, 10, 12, 14 and 16) have actions: each appends its literal
 * to image and lets sep choose the final kind. The space-prefixed forms 7 to 15 keep their
 * operator kinds.
 */
void TokenLexicalActions(Token matchedToken)
{
   switch(jjmatchedKind)
   {
  // "div": kind 28 where an operand is expected, otherwise operator kind 7, the same kind " div"
  // gets directly.
  case 8 :
 {
          // image is always null on the first append of a token, because getNextToken clears it
          // before each scan.
          if (image == null)
            image = new StringBuffer(jjstrLiteralImages[8]);
          else
            image.append(jjstrLiteralImages[8]);
	
  {matchedToken.kind = sep(28, 7); }

}

        break;
   // "or": kind 28 where an operand is expected, otherwise operator kind 9.
   case 10 :
{
       
  if (image == null)
            image = new StringBuffer(jjstrLiteralImages[10]);
          else
            image.append(jjstrLiteralImages[10]);

  {matchedToken.kind = sep(28, 9); }
}

        break;
   // "and": kind 28 where an operand is expected, otherwise operator kind 11.
   case 12 :
{
    
  if (image == null)
          image = new StringBuffer(jjstrLiteralImages[12]);
        else
          image.append(jjstrLiteralImages[12]);

    {matchedToken.kind = sep(28, 11); }
 }
        break;
   // "mod": kind 28 where an operand is expected, otherwise operator kind 13.
   case 14 :
{
    
  if (image == null)
          image = new StringBuffer(jjstrLiteralImages[14]);
        else
          image.append(jjstrLiteralImages[14]);

    {matchedToken.kind = sep(28, 13); }
 }
        break;
   case 16 :
{
  if (image == null)
          image = new StringBuffer(jjstrLiteralImages[16]);
        else
          image.append(jjstrLiteralImages[16]);
 
  {matchedToken.kind = sep(17, 15); }
}

        break;
      default :
         break;
   }
}
}
