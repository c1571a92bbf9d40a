/*
 * Routes procedure calls from Kawa's runtime to the code of one screen, using the selector number
 * to pick the target. The matchK methods test argument types and store the arguments, the
 * procedure and a pc value in the CallContext, returning 0 when the call is accepted. The applyK
 * methods make the call, casting arguments and throwing WrongType with the procedure name and
 * argument position when a cast fails. Targets are of three kinds: environment and registration
 * helpers on the form, component event handlers on the form, and zero-argument static methods on
 * PRIVATE. The only shared state is the form field, which every instance-method target reads.
 */
package io.zaldatec.mallyjeromes.Closet;

import com.google.appinventor.components.runtime.Component;

import gnu.expr.ModuleBody;
import gnu.expr.ModuleMethod;
import gnu.mapping.CallContext;
import gnu.mapping.Symbol;
import gnu.mapping.Values;
import gnu.mapping.WrongType;

/**
 * Dispatch frame for one form: each ModuleMethod carries a numeric selector, and the applyK/matchK
 * pair for its arity routes it to a method on the form or to a static lambda on PRIVATE. A selector
 * must appear in both the match and apply switch of the same arity, or the call falls through to
 * ModuleBody and fails there.
 */
public class PRIVATE$frame extends ModuleBody {
    /**
     * Form whose instance methods the dispatch calls. It must be set before any selector routed
     * through this.form is applied, or that call throws NullPointerException. The static PRIVATE
     * targets in apply0 never read it.
     */
    PRIVATE form;

    /**
     * Runs a one-argument procedure. Selectors 3 and 5 cast to Symbol first, so a wrong type
     * surfaces as WrongType naming the procedure and argument 1 rather than as a bare
     * ClassCastException. The other selectors pass the argument on unchecked.
     */
    @Override
    public Object apply1(ModuleMethod moduleMethod, Object obj) {
        try {
            switch (moduleMethod.selector) {
                case 1:
                    this.form.androidLogForm(obj);
                    // The form method returns nothing, so Values.empty serves as the result the
                    // Kawa caller receives; selectors 10, 11 and 12 follow the same pattern.
                    return Values.empty;
                case 3: {
                    Symbol symbol;
                    try {
                        symbol = (Symbol) obj;
                    } catch (ClassCastException e) {
                        throw new WrongType(e, "lookup-in-form-environment", 1, obj);
                    }
                    // Selector 3 is also handled in apply2. The one-argument call reaches this
                    // single-parameter overload, and the two-argument call reaches the overload
                    // that takes an extra value.
                    return this.form.lookupInFormEnvironment(symbol);
                }
                case 5: {
                    Symbol symbol;
                    try {
                        symbol = (Symbol) obj;
                    } catch (ClassCastException e) {
                        throw new WrongType(e, "is-bound-in-form-environment", 1, obj);
                    }
                    // Boolean.TRUE and Boolean.FALSE box the primitive result without allocating,
                    // giving the Object return type a value.
                    return this.form.isBoundInFormEnvironment(symbol) ? Boolean.TRUE : Boolean.FALSE;
                }
                case 10:
                    this.form.addToFormDoAfterCreation(obj);
                    return Values.empty;
                case 11:
                    this.form.sendError(obj);
                    return Values.empty;
                case 12:
                    this.form.processException(obj);
                    return Values.empty;
                default:
                    // Selectors not listed here belong to another arity or to no procedure in this
                    // frame, and ModuleBody's own apply1 handles them.
                    return super.apply1(moduleMethod, obj);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Decides whether a one-argument call may proceed. Selectors 1, 10 and 11 accept any object, 3
     * and 5 require a Symbol, and 12 requires an instance of PRIVATE; a failed test returns the
     * nonzero code before anything is stored in the context.
     */
    @Override
    public int match1(ModuleMethod moduleMethod, Object obj, CallContext callContext) {
        switch (moduleMethod.selector) {
            case 1:
            case 10:
            case 11:
                break;
            case 3:
            case 5:
                // instanceof is false for null, so a null argument is rejected here for selectors
                // 3 and 5, even though the cast in apply1 would let null through.
                if (!(obj instanceof Symbol)) {
                    return -786431;
                }
                break;
            case 12:
                if (!(obj instanceof PRIVATE)) {
                    return -786431;
                }
                break;
            default:
                return super.match1(moduleMethod, obj, callContext);
        }
        // pc is 1 here, against 0, 2, 4 and 5 in the zero-, two-, four- and variable-argument
        // match methods, so each arity leaves its own mark in the context.
        callContext.value1 = obj;
        callContext.proc = moduleMethod;
        callContext.pc = 1;
        return 0;
    }

    /**
     * Two-argument dispatch. Selectors 2, 3 and 6 take a Symbol as the first argument and cast it
     * with the same WrongType reporting as apply1. Selectors 71 and 133 call component event
     * handlers on the form and return their results unchanged.
     */
    @Override
    public Object apply2(ModuleMethod moduleMethod, Object obj, Object obj2) {
        try {
            switch (moduleMethod.selector) {
                case 2: {
                    Symbol symbol;
                    try {
                        symbol = (Symbol) obj;
                    } catch (ClassCastException e) {
                        throw new WrongType(e, "add-to-form-environment", 1, obj);
                    }
                    this.form.addToFormEnvironment(symbol, obj2);
                    return Values.empty;
                }
                case 3: {
                    Symbol symbol;
                    try {
                        symbol = (Symbol) obj;
                    } catch (ClassCastException e) {
                        throw new WrongType(e, "lookup-in-form-environment", 1, obj);
                    }
                    return this.form.lookupInFormEnvironment(symbol, obj2);
                }
                case 6: {
                    Symbol symbol;
                    try {
                        symbol = (Symbol) obj;
                    } catch (ClassCastException e) {
                        throw new WrongType(e, "add-to-global-var-environment", 1, obj);
                    }
                    this.form.addToGlobalVarEnvironment(symbol, obj2);
                    return Values.empty;
                }
                // Selectors 7 and 9 hand both arguments, untyped, to form helpers that yield
                // nothing, so Values.empty is returned. Selector 14 returns lookupHandler's result
                // directly.
                case 7:
                    this.form.addToEvents(obj, obj2);
                    return Values.empty;
                case 9:
                    this.form.addToGlobalVars(obj, obj2);
                    return Values.empty;
                case 14:
                    return this.form.lookupHandler(obj, obj2);
                case 71:
                    return this.form.Online_User_Chat_View1$UserImageClick(obj, obj2);
                case 133:
                    return this.form.Firebase_Database1$DataChanged(obj, obj2);
                default:
                    return super.apply2(moduleMethod, obj, obj2);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Only the first argument of selectors 2, 3 and 6 is type-tested. The second argument of every
     * two-argument selector, and both arguments of 7, 9, 14, 71 and 133, are accepted as any
     * object, including null.
     */
    @Override
    public int match2(ModuleMethod moduleMethod, Object obj, Object obj2, CallContext callContext) {
        switch (moduleMethod.selector) {
            case 2:
            case 3:
            case 6:
                if (!(obj instanceof Symbol)) {
                    return -786431;
                }
                break;
            case 7:
            case 9:
            case 14:
            case 71:
            case 133:
                break;
            default:
                return super.match2(moduleMethod, obj, obj2, callContext);
        }
        callContext.value1 = obj;
        callContext.value2 = obj2;
        callContext.proc = moduleMethod;
        callContext.pc = 2;
        return 0;
    }

    /**
     * Four-argument dispatch. Selector 8 forwards all four arguments untyped. Selector 13 casts
     * them in order to Component, String, String and Object[] before calling dispatchEvent, so the
     * first failing cast decides which argument position WrongType reports.
     */
    @Override
    public Object apply4(ModuleMethod moduleMethod, Object obj, Object obj2, Object obj3, Object obj4) {
        try {
            switch (moduleMethod.selector) {
                case 8:
                    this.form.addToComponents(obj, obj2, obj3, obj4);
                    return Values.empty;
                case 13: {
                    Component component;
                    try {
                        component = (Component) obj;
                    } catch (ClassCastException e) {
                        throw new WrongType(e, "dispatchEvent", 1, obj);
                    }
                    String componentName;
                    try {
                        componentName = (String) obj2;
                    } catch (ClassCastException e) {
                        throw new WrongType(e, "dispatchEvent", 2, obj2);
                    }
                    String eventName;
                    try {
                        eventName = (String) obj3;
                    } catch (ClassCastException e) {
                        throw new WrongType(e, "dispatchEvent", 3, obj3);
                    }
                    Object[] args;
                    try {
                        args = (Object[]) obj4;
                    } catch (ClassCastException e) {
                        throw new WrongType(e, "dispatchEvent", 4, obj4);
                    }
                    // dispatchEvent's boolean result becomes a boxed Boolean constant, as in
                    // apply1.
                    return this.form.dispatchEvent(component, componentName, eventName, args) ? Boolean.TRUE : Boolean.FALSE;
                }
                default:
                    return super.apply4(moduleMethod, obj, obj2, obj3, obj4);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Selector 8 accepts any four objects. For selector 13 each argument is tested and stored
     * before the next one is tested, and each failing position returns its own code one above the
     * previous: the first argument gives -786431 and the fourth gives -786428.
     */
    @Override
    public int match4(ModuleMethod moduleMethod, Object obj, Object obj2, Object obj3, Object obj4, CallContext callContext) {
        switch (moduleMethod.selector) {
            case 8:
                callContext.value1 = obj;
                callContext.value2 = obj2;
                callContext.value3 = obj3;
                callContext.value4 = obj4;
                callContext.proc = moduleMethod;
                callContext.pc = 4;
                return 0;
            case 13:
                if (!(obj instanceof PRIVATE)) {
                    return -786431;
                }
                callContext.value1 = obj;
                if (!(obj2 instanceof Component)) {
                    return -786430;
                }
                callContext.value2 = obj2;
                if (!(obj3 instanceof String)) {
                    return -786429;
                }
                callContext.value3 = obj3;
                if (!(obj4 instanceof String)) {
                    return -786428;
                }
                callContext.value4 = obj4;
                callContext.proc = moduleMethod;
                callContext.pc = 4;
                return 0;
            default:
                return super.match4(moduleMethod, obj, obj2, obj3, obj4, callContext);
        }
    }

    /**
     * Only selector 70 uses the variable-argument path. It passes elements 0 through 10 as eleven
     * separate arguments, so the array must hold at least eleven elements or the indexing throws
     * ArrayIndexOutOfBoundsException. Unlike apply1, nothing is caught here; exceptions propagate
     * under the throws Throwable clause.
     */
    @Override
    public Object applyN(ModuleMethod moduleMethod, Object[] objArr) throws Throwable {
        return moduleMethod.selector != 70 ? super.applyN(moduleMethod, objArr) : this.form.Online_User_Chat_View1$Click(objArr[0], objArr[1], objArr[2], objArr[3], objArr[4], objArr[5], objArr[6], objArr[7], objArr[8], objArr[9], objArr[10]);
    }

    /**
     * Selector 70 is accepted without checking the array's length or element types. The whole
     * array goes into values rather than value1 to value4, and pc is set to 5.
     */
    @Override
    public int matchN(ModuleMethod moduleMethod, Object[] objArr, CallContext callContext) {
        if (moduleMethod.selector != 70) {
            return super.matchN(moduleMethod, objArr, callContext);
        }
        callContext.values = objArr;
        callContext.proc = moduleMethod;
        callContext.pc = 5;
        return 0;
    }

    /**
     * Zero-argument dispatch covering selectors 15 to 143 except 70, 71 and 133, which are handled
     * by applyN and apply2. Most cases call static methods on PRIVATE and need no form. Selectors
     * 16, 18, 19, 88, 107, 114, 121, 126, 138 and 143 call instance methods through this.form.
     * Nothing is caught, so exceptions from the targets propagate under the throws Throwable
     * clause.
     */
    @Override
    public Object apply0(ModuleMethod moduleMethod) throws Throwable {
        switch (moduleMethod.selector) {
            case 15:
                return PRIVATE.nullValue();
            case 16:
                // $define is the one zero-argument target treated as returning nothing;
                // Values.empty takes the place of a result.
                this.form.$define();
                return Values.empty;
            case 17:
                return PRIVATE.formSetup();
            case 18:
                return this.form.PRIVATE$BackPressed();
            case 19:
                return this.form.PRIVATE$Initialize();
            case 20:
                return PRIVATE.lambda4();
            case 21:
                return PRIVATE.lambda5();
            case 22:
                return PRIVATE.lambda6();
            case 23:
                return PRIVATE.lambda7();
            case 24:
                return PRIVATE.lambda8();
            case 25:
                return PRIVATE.lambda9();
            case 26:
                return PRIVATE.lambda10();
            case 27:
                return PRIVATE.lambda11();
            case 28:
                return PRIVATE.lambda12();
            case 29:
                return PRIVATE.lambda13();
            case 30:
                return PRIVATE.lambda14();
            case 31:
                return PRIVATE.lambda15();
            case 32:
                return PRIVATE.lambda16();
            case 33:
                return PRIVATE.lambda17();
            case 34:
                return PRIVATE.lambda18();
            case 35:
                return PRIVATE.lambda19();
            case 36:
                return PRIVATE.lambda20();
            case 37:
                return PRIVATE.lambda21();
            case 38:
                return PRIVATE.lambda22();
            case 39:
                return PRIVATE.lambda23();
            case 40:
                return PRIVATE.lambda24();
            case 41:
                return PRIVATE.lambda25();
            case 42:
                return PRIVATE.lambda26();
            case 43:
                return PRIVATE.lambda27();
            case 44:
                return PRIVATE.lambda28();
            case 45:
                return PRIVATE.lambda29();
            case 46:
                return PRIVATE.lambda30();
            case 47:
                return PRIVATE.lambda31();
            case 48:
                return PRIVATE.lambda32();
            case 49:
                return PRIVATE.lambda33();
            case 50:
                return PRIVATE.lambda34();
            case 51:
                return PRIVATE.lambda35();
            case 52:
                return PRIVATE.lambda36();
            case 53:
                return PRIVATE.lambda37();
            case 54:
                return PRIVATE.lambda38();
            case 55:
                return PRIVATE.lambda39();
            case 56:
                return PRIVATE.lambda40();
            case 57:
                return PRIVATE.lambda41();
            case 58:
                return PRIVATE.lambda42();
            case 59:
                return PRIVATE.lambda43();
            case 60:
                return PRIVATE.lambda44();
            case 61:
                return PRIVATE.lambda45();
            case 62:
                return PRIVATE.lambda46();
            case 63:
                return PRIVATE.lambda47();
            case 64:
                return PRIVATE.lambda48();
            case 65:
                return PRIVATE.lambda49();
            case 66:
                return PRIVATE.lambda50();
            case 67:
                return PRIVATE.lambda51();
            case 68:
                return PRIVATE.onlineUserChatView1Repl();
            case 69:
                return PRIVATE.onlineUserChatView1Init();
            case 72:
                return PRIVATE.lambda54();
            case 73:
                return PRIVATE.lambda55();
            case 74:
                return PRIVATE.lambda56();
            case 75:
                return PRIVATE.lambda57();
            case 76:
                return PRIVATE.lambda58();
            case 77:
                return PRIVATE.lambda59();
            case 78:
                return PRIVATE.lambda60();
            case 79:
                return PRIVATE.lambda61();
            case 80:
                return PRIVATE.lambda62();
            case 81:
                return PRIVATE.lambda63();
            case 82:
                return PRIVATE.lambda64();
            case 83:
                return PRIVATE.lambda65();
            case 84:
                return PRIVATE.lambda66();
            case 85:
                return PRIVATE.lambda67();
            case 86:
                return PRIVATE.xButton1Repl();
            case 87:
                return PRIVATE.xButton1Init();
            case 88:
                return this.form.X_Button1$Click();
            case 89:
                return PRIVATE.lambda70();
            case 90:
                return PRIVATE.lambda71();
            case 91:
                return PRIVATE.lambda72();
            case 92:
                return PRIVATE.lambda73();
            case 93:
                return PRIVATE.lambda74();
            case 94:
                return PRIVATE.lambda75();
            case 95:
                return PRIVATE.lambda76();
            case 96:
                return PRIVATE.lambda77();
            case 97:
                return PRIVATE.lambda78();
            case 98:
                return PRIVATE.lambda79();
            case 99:
                return PRIVATE.lambda80();
            case 100:
                return PRIVATE.lambda81();
            case 101:
                return PRIVATE.lambda82();
            case 102:
                return PRIVATE.lambda83();
            case 103:
                return PRIVATE.lambda84();
            case 104:
                return PRIVATE.lambda85();
            case 105:
                return PRIVATE.refreshButton1Repl();
            case 106:
                return PRIVATE.refreshButton1Init();
            case 107:
                return this.form.REfresh_Button1$Click();
            case 108:
                return PRIVATE.lambda88();
            case 109:
                return PRIVATE.lambda89();
            case 110:
                return PRIVATE.lambda90();
            case 111:
                return PRIVATE.lambda91();
            case 112:
                return PRIVATE.onlineUserFinalButton1Repl();
            case 113:
                return PRIVATE.onlineUserFinalButton1Init();
            case 114:
                return this.form.ONLINE_USER_FINAL_Button1$Click();
            case 115:
                return PRIVATE.lambda94();
            case 116:
                return PRIVATE.lambda95();
            case 117:
                return PRIVATE.lambda96();
            case 118:
                return PRIVATE.lambda97();
            case 119:
                return PRIVATE.chatroomFinalButton3Repl();
            case 120:
                return PRIVATE.chatroomFinalButton3Init();
            case 121:
                return this.form.CHATROOM_FINAL_Button3$Click();
            case 122:
                return PRIVATE.lambda100();
            case 123:
                return PRIVATE.lambda101();
            case 124:
                return PRIVATE.logoutFinalButton2Repl();
            case 125:
                return PRIVATE.logoutFinalButton2Init();
            case 126:
                return this.form.LOGOUT_FINAL_Button2$Click();
            case 127:
                return PRIVATE.lambda104();
            case 128:
                return PRIVATE.lambda105();
            case 129:
                return PRIVATE.lambda106();
            case 130:
                return PRIVATE.lambda107();
            case 131:
                return PRIVATE.firebaseDatabase1Repl();
            case 132:
                return PRIVATE.firebaseDatabase1Init();
            case 134:
                return PRIVATE.lambda110();
            case 135:
                return PRIVATE.lambda111();
            case 136:
                return PRIVATE.clock1Repl();
            case 137:
                return PRIVATE.clock1Init();
            case 138:
                return this.form.Clock1$Timer();
            case 139:
                return PRIVATE.lambda114();
            case 140:
                return PRIVATE.lambda115();
            case 141:
                return PRIVATE.chameleonAd1Repl();
            case 142:
                return PRIVATE.chameleonAd1Init();
            case 143:
                return this.form.Chameleon_Ad1$AdLoaded();
            default:
                return super.apply0(moduleMethod);
        }
    }

    /**
     * Every selector handled in apply0 appears here, and no others. Zero-argument calls have no
     * values to test or store, so acceptance depends only on the selector. A selector added to
     * apply0 without a matching case here reaches ModuleBody's match0 instead.
     */
    @Override
    public int match0(ModuleMethod moduleMethod, CallContext callContext) {
        switch (moduleMethod.selector) {
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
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
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
            case 57:
            case 58:
            case 59:
            case 60:
            case 61:
            case 62:
            case 63:
            case 64:
            case 65:
            case 66:
            case 67:
            case 68:
            case 69:
            case 72:
            case 73:
            case 74:
            case 75:
            case 76:
            case 77:
            case 78:
            case 79:
            case 80:
            case 81:
            case 82:
            case 83:
            case 84:
            case 85:
            case 86:
            case 87:
            case 88:
            case 89:
            case 90:
            case 91:
            case 92:
            case 93:
            case 94:
            case 95:
            case 96:
            case 97:
            case 98:
            case 99:
            case 100:
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
            case 106:
            case 107:
            case 108:
            case 109:
            case 110:
            case 111:
            case 112:
            case 113:
            case 114:
            case 115:
            case 116:
            case 117:
            case 118:
            case 119:
            case 120:
            case 121:
            case 122:
            case 123:
            case 124:
            case 125:
            case 126:
            case 127:
            case 128:
            case 129:
            case 130:
            case 131:
            case 132:
            case 134:
            case 135:
            case 136:
            case 137:
            case 138:
            case 139:
            case 140:
            case 141:
            case 142:
            case 143:
                callContext.proc = moduleMethod;
                callContext.pc = 0;
                return 0;
            default:
                return super.match0(moduleMethod, callContext);
        }
    }

    // Rethrows any throwable unchecked, so checked exceptions pass through unwrapped.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the type parameter T is unchecked and erased, so it performs no runtime
        // check and the original throwable is thrown as is. The RuntimeException return is never
        // produced. It exists so that callers can write throw rethrow(th), which the compiler
        // accepts as ending the catch block.
        throw (T) thrown;
    }
}
