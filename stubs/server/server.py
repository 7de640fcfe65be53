#!/usr/bin/env python3
# Stand-in for the app's servers (the cloud functions, the content API, the public functions and
# grid.php), for tests and local runs on this machine. It does the work itself: speech to text with
# Debian's pocketsphinx (sox turns the upload into 16 kHz mono 16-bit WAV), English to Spanish with
# Debian's apertium; titles, summaries and the other text transforms have no model here and are made
# from the given text by plain rules. Product ids, the splash (promo) message (grid.php?page=splash)
# and languages come from data.json beside this file. The paywall page (https://paywall.example) is the
# app's own plans page from src/main/assets/onboarding, with the script and style it links.
# Usage: python3 server.py --port N   (N=0 picks a free port; prints "listening on <port>" first)
import argparse
import json
import os
import re
import shutil
import signal
import subprocess
import sys
import tempfile
import threading
import uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json")
ASSETS = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "..", "src", "main", "assets", "onboarding")
PAGES = {"/": ("premiumnew.html", "text/html"), "/bridge.js": ("bridge.js", "text/javascript"),
         "/style.css": ("style.css", "text/css")}
TMP = tempfile.mkdtemp(prefix="transcribe-server-")
uploads = {}  # id -> stored path ("" until the PUT arrives)
lock = threading.Lock()


class BadRequest(Exception):
    pass


# ---- speech to text ----

def transcribe_file(path):
    with open(path, "rb") as f:
        head = f.read(3)
    mp3 = head == b"ID3" or (len(head) > 1 and head[0] == 0xFF and head[1] & 0xE0 == 0xE0)
    wav = os.path.join(TMP, uuid.uuid4().hex + ".wav")
    sox = ["sox", "-q", "-D"] + (["-t", "mp3"] if mp3 else []) + [path, "-r", "16000", "-c", "1", "-b", "16", wav,
                                                                 "gain", "-n", "-6"]
    try:
        if not head or subprocess.run(sox, capture_output=True).returncode != 0:
            raise BadRequest("could not decode the audio")
        out = subprocess.run(["pocketsphinx_continuous", "-infile", wav, "-logfn", os.devnull],
                             capture_output=True, text=True)
    finally:
        if os.path.exists(wav):
            os.remove(wav)
    text = " ".join(out.stdout.split())
    if out.returncode != 0 or not text:
        raise BadRequest("no speech recognised in the audio")
    return text


# ---- plain text rules (no language model on this server) ----

def sentences(text):
    if not re.search(r"[.!?\n]", text):  # unpunctuated speech: pieces of 15 words
        words = text.split()
        return [" ".join(words[i:i + 15]) for i in range(0, len(words), 15)]
    return [s.strip() for s in re.split(r"(?<=[.!?])\s+|\n+", text) if s.strip()]


def tidy(s):
    s = re.sub(r"\b(\w+)( \1\b)+", r"\1", " ".join(s.split()), flags=re.I)
    s = s[:1].upper() + s[1:].rstrip(",;:")
    return s if s[-1:] in ".!?" else s + "."


def title_of(text):
    words = re.sub(r"[^\w\s'-]", "", text).split()[:6]
    return tidy(" ".join(words))[:-1] if words else ""


def summary_of(text):
    return " ".join(tidy(s) for s in sentences(text)[:2])


def bullets(text, mark="-"):
    return "\n".join(f"{mark} {tidy(s)}" for s in sentences(text))


def numbered(text):
    return "\n".join(f"{i}. {tidy(s)}" for i, s in enumerate(sentences(text), 1))


def presentation(text):
    ss = sentences(text)
    return f"# {title_of(text)}\n\n" + "\n\n---\n\n".join(
        f"## Slide {n + 1}\n\n" + "\n".join(f"- {tidy(s)}" for s in ss[i:i + 3])
        for n, i in enumerate(range(0, len(ss), 3)))


def hashtags(text):
    words = sorted({w.lower() for w in re.findall(r"[A-Za-z]{5,}", text)}, key=lambda w: (-len(w), w))
    return " ".join("#" + w for w in words[:3])


def translate(text, language):
    # English to another language with Debian's apertium, where a pair for it is installed (eng-spa)
    with open(DATA) as f:
        codes = {l["name"].lower(): l["code"] for l in json.load(f)["languages"]}
    code = codes.get(str(language).lower(), str(language).lower())
    mode = "eng-" + {"es": "spa"}.get(code, code)
    out = subprocess.run(["apertium", "-u", mode], input=text, capture_output=True, text=True)
    if out.returncode != 0 or not out.stdout.strip():
        return "_(no translation model on this server: the text is given unchanged)_\n\n" + text
    return out.stdout.strip()


def data_narrative(text):
    ss = sentences(text)
    figures = [s for s in ss if re.search(r"\d", s)]
    return "## Data narrative\n\n### Figures\n\n" + ("\n".join(f"- {tidy(s)}" for s in figures)
                                                     or "- (no figures in the text)") + \
        "\n\n### Story\n\n" + " ".join(tidy(s) for s in ss if s not in figures)


TRANSFORMS = {
    "custom": lambda t, r: f"## {r['userPrompt'] or 'Custom request'}\n\n"
                           "_(no language model on this server: the text follows as given)_\n\n" + bullets(t),
    "key-points": lambda t, r: "## Key points\n\n" + bullets(t),
    "class-notes": lambda t, r: f"## Class notes: {title_of(t)}\n\n" + numbered(t),
    "translate": lambda t, r: f"## {r['language'] or 'Translation'}\n\n" + translate(t, r["language"]),
    "rephrase": lambda t, r: "## Rephrased\n\n" + "\n\n".join(tidy(s) for s in sentences(t)),
    "improve": lambda t, r: "## Improved\n\n" + " ".join(tidy(s) for s in sentences(t)),
    "planner": lambda t, r: "## Plan\n\n" + bullets(t, "- [ ]"),
    "meeting-minutes": lambda t, r: f"## Meeting minutes\n\n### Summary\n\n{summary_of(t)}\n\n"
                                    "### Points discussed\n\n" + bullets(t),
    "technical-docs": lambda t, r: f"## {title_of(t)}\n\n### Overview\n\n{tidy(sentences(t)[0])}\n\n"
                                   "### Details\n\n" + numbered(t),
    "policy-procedure": lambda t, r: f"## Policy: {title_of(t)}\n\n### Procedure\n\n" + numbered(t),
    "social-media": lambda t, r: f"{summary_of(t)[:240]}\n\n{hashtags(t)}",
    "email-format": lambda t, r: f"**Subject:** {title_of(t)}\n\nHello,\n\n"
                                 + " ".join(tidy(s) for s in sentences(t)) + "\n\nBest regards",
    "speech-script": lambda t, r: "## Speech\n\n" + "\n\n".join(f"{tidy(s)} _(pause)_" for s in sentences(t)),
    "legal-simplify": lambda t, r: "## In plain words\n\n" + "\n".join(
        f"- {tidy(c)}" for s in sentences(t) for c in re.split(r"[;:,]\s+", s) if c.strip()),
    "academic-summary": lambda t, r: f"## Abstract\n\n{summary_of(t)}\n\n### Main points\n\n" + bullets(t),
    "data-narrative": lambda t, r: data_narrative(t),
    "presentation": lambda t, r: presentation(t),
}


# ---- HTTP ----

def multipart(ctype, body):
    m = re.search(r'boundary="?([^";]+)"?', ctype or "")
    if not m:
        raise BadRequest("multipart/form-data expected")
    parts = {}
    for chunk in body.split(b"--" + m.group(1).encode())[1:]:
        if chunk.startswith(b"--"):
            break
        head, _, data = chunk.partition(b"\r\n\r\n")
        name = re.search(rb'\bname="([^"]*)"', head)
        if name:
            parts[name.group(1).decode()] = data[:-2] if data.endswith(b"\r\n") else data
    return parts


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def body(self):
        if self.headers.get("Transfer-Encoding", "").lower() == "chunked":
            data = b""
            while True:
                size = int(self.rfile.readline().split(b";")[0], 16)
                data += self.rfile.read(size)
                self.rfile.readline()
                if not size:
                    return data
        return self.rfile.read(int(self.headers.get("Content-Length") or 0))

    def json_body(self):
        try:
            return json.loads(self.body() or b"{}")
        except ValueError:
            raise BadRequest("body is not JSON")

    def send(self, code, obj):
        data = json.dumps(obj).encode()
        self.send_response(code)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        if code >= 400:  # the request body may be unread
            self.send_header("Connection", "close")
            self.close_connection = True
        self.end_headers()
        self.wfile.write(data)

    def route(self, method):
        path = self.path.split("?")[0]
        try:
            handler = ROUTES.get((method, path))
            if handler is None and method == "PUT" and path.startswith("/upload/"):
                handler = Handler.put_upload
            if handler is None and method == "GET" and path.endswith("/grid.php"):
                handler = Handler.grid
            if handler is None and method == "GET" and path in PAGES:
                return self.page(*PAGES[path])
            if handler is None:
                return self.send(404, {"error": "no such path: " + path})
            self.send(*handler(self, path))
        except BadRequest as e:
            self.send(400, {"error": str(e)})
        except Exception as e:
            self.log_error("%r", e)
            self.send(500, {"error": str(e)})

    def do_GET(self):
        self.route("GET")

    def do_POST(self):
        self.route("POST")

    def do_PUT(self):
        self.route("PUT")

    def page(self, name, ctype):
        with open(os.path.join(ASSETS, name), "rb") as f:
            data = f.read()
        self.send_response(200)
        self.send_header("Content-Type", ctype + "; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def grid(self, path):
        with open(DATA) as f:
            data = json.load(f)
        return 200, data["splash"] if "page=splash" in self.path else data

    def signed_url(self, path):
        name = os.path.basename(str(self.json_body().get("filename") or ""))
        uid = uuid.uuid4().hex + os.path.splitext(name)[1][:8]
        with lock:
            uploads[uid] = ""
        host = self.headers.get("Host") or "127.0.0.1:%d" % self.server.server_port
        return 200, {"file_uri": "upload://" + uid, "signed_url": f"http://{host}/upload/{uid}"}

    def put_upload(self, path):
        uid = path[len("/upload/"):]
        if uid not in uploads:
            return 404, {"error": "no signed URL for " + uid}
        data, dest = self.body(), os.path.join(TMP, uid)
        with open(dest, "wb") as f:
            f.write(data)
        with lock:
            uploads[uid] = dest
        return 200, {}

    def process_audio(self, path):
        req = self.json_body()
        uri = str(req.get("file_uri") or "")
        dest = uploads.get(uri[len("upload://"):]) if uri.startswith("upload://") else None
        if not dest:
            return 404, {"error": "unknown file_uri: " + uri}
        text = transcribe_file(dest)
        return 200, {"file_uri": uri, "transcription": text, "title": title_of(text), "summary": summary_of(text)}

    def transcribe(self, path):
        parts = multipart(self.headers.get("Content-Type"), self.body())
        if "audio" not in parts:
            raise BadRequest("part 'audio' missing")
        dest = os.path.join(TMP, uuid.uuid4().hex)
        with open(dest, "wb") as f:
            f.write(parts["audio"])
        try:
            text = transcribe_file(dest)
        finally:
            os.remove(dest)
        return 200, {"transcription": text, "summary": summary_of(text), "title": title_of(text), "status": "success"}

    def feedback(self, path):
        parts = multipart(self.headers.get("Content-Type"), self.body())
        item = {k: parts.get(k, b"").decode("utf-8", "replace") for k in ("userPrompt", "audioLink")}
        with lock:
            with open(os.path.join(TMP, "feedback.jsonl"), "a") as f:
                f.write(json.dumps(item) + "\n")
        return 200, {"status": "success"}

    def transform(self, path):
        req = self.json_body()
        rule, text = TRANSFORMS.get(req.get("capability")), str(req.get("text") or "").strip()
        if rule is None:
            raise BadRequest("unknown capability: %s" % req.get("capability"))
        if not text:
            raise BadRequest("text is empty")
        req.setdefault("userPrompt", None)
        req.setdefault("language", None)
        return 200, {"markdown": rule(text, req), "status": "success"}


ROUTES = {
    ("POST", "/generateSignedUrl"): Handler.signed_url,
    ("POST", "/processAudio"): Handler.process_audio,
    ("POST", "/transcribe"): Handler.transcribe,
    ("POST", "/feedback"): Handler.feedback,
    ("POST", "/transform"): Handler.transform,
}


def main():
    ap = argparse.ArgumentParser(description="stand-in server for the app's calls")
    ap.add_argument("--port", type=int, default=8765)
    server = ThreadingHTTPServer(("127.0.0.1", ap.parse_args().port), Handler)
    server.daemon_threads = True
    signal.signal(signal.SIGTERM, lambda *a: sys.exit(0))
    print("listening on %d" % server.server_port, flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()
        shutil.rmtree(TMP, ignore_errors=True)


if __name__ == "__main__":
    main()
