/*
 * Bridge of the HTML5 apps to the host app, injected into each page. A page calls
 * Bridge.call(name, params, success, fail, cancel); the host runs NativeObj.nativeCall(name, id,
 * JSON of params) and answers through Bridge.callJS(id, status, json), status 0 success,
 * 1 failure, 2 cancelled. The host's direct calls (NativeObj.getUserName, isInstalled, openApp...)
 * stay on NativeObj.
 */
(function () {
    if (window.Bridge) {
        return;
    }
    var callbacks = {};
    var nextId = 1;
    window.Bridge = {
        call: function (name, params, success, fail, cancel) {
            var id = -1;
            if (success || fail || cancel) {
                id = nextId++;
                callbacks[id] = [success, fail, cancel];
            }
            NativeObj.nativeCall(name, id, JSON.stringify(params || {}));
            return id;
        },
        callJS: function (id, status, json) {
            var handlers = callbacks[id];
            var handler = handlers && handlers[status];
            if (!handler) {
                return;
            }
            var data = json;
            try {
                data = JSON.parse(json);
            } catch (e) {
            }
            handler(data);
        }
    };
})();
