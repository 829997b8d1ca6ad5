// Calls the app's JS services (ServicePlugin.callService) from a local H5 page.
// waService.call({name:'appcontext', type:'context', context:{...}}, ok, fail)
(function () {
  var callbacks = {}, next = 0;
  window.__h5bridgeCallback = function (id, status, payload, keep) {
    var cb = callbacks[id];
    if (!cb) { return; }
    if (!keep) { delete callbacks[id]; }
    if (status === 1) { cb.ok && cb.ok(payload); } else { cb.fail && cb.fail(payload); }
  };
  window.waService = {
    call: function (service, ok, fail) {
      var id = 'cb' + (++next);
      callbacks[id] = { ok: ok, fail: fail };
      window._H5Bridge.exec('ServicePlugin', 'callService', JSON.stringify([id, { service: service }]));
    }
  };
})();
