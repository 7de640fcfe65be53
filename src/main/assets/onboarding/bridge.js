// The pages talk to the app through links to http://bridge.example/...; the app calls the functions below.
function go(path) { location.href = 'http://bridge.example/' + path; }
function param(name) { return new URLSearchParams(location.search).get(name); }
function show(id) {
  var sections = document.querySelectorAll('section');
  for (var i = 0; i < sections.length; i++) sections[i].hidden = sections[i].id !== id;
}
// prices: 'lifetime' comes as "price||micros", the others as plain text
function setIAPValues(key, value) {
  var el = document.getElementById(key);
  if (el) el.textContent = String(value).split('||')[0];
}
function handleSkip(from) { go('skip'); }
function setVoiceText(text) { document.getElementById('voiceText').textContent = text; }
