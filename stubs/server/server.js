// Stand-in for the app's server: serves the addresses the app calls, from data.json, on 127.0.0.1 (not the real service).
const http = require('http');
const fs = require('fs');
const path = require('path');
const crypto = require('crypto');
const { Server } = require('socket.io');

const db = JSON.parse(fs.readFileSync(path.join(__dirname, 'data.json'), 'utf8'));
const ideas = db.ideas.map((i) => ({ ...db.ideaDefaults, ...i }));
const sessions = new Map(); // session id -> username
const ZH = { bad: '用户名或密码无效', ok: '登录成功', exp: '您的会话已过期，请重新登录' };
const ES = { bad: 'Usuario o contraseña no válidos', ok: 'Inicio de sesión correcto', exp: 'Su sesión ha caducado, inicie sesión de nuevo' };

const distinct = (list, key) => [...new Set(list.map((x) => x[key]).filter((v) => v))].sort();
const userFor = (f) => {
  const u = db.users[f.get('username') || ''];
  return u && u.password === f.get('password') ? u : null;
};
const chatRefs = (ids) => ids.filter((id) => db.chats[id]).map((id) => ({ chatTitle: db.chats[id].chatTitle, chatID: id }));
const settingsReply = (u) => ({
  error: false,
  status: u.settings,
  expectedValues: { chatAlertTypes: chatRefs(Object.keys(db.chats)), ...db.expectedValues },
});
const TYPES = { '.png': 'image/png', '.jpg': 'image/jpeg', '.jpeg': 'image/jpeg', '.gif': 'image/gif' };
const pageNo = (v) => { const n = parseInt(v, 10); return n >= 1 ? n : 1; };

function send(res, status, obj, headers) {
  res.writeHead(status, { 'Content-Type': 'application/json', ...headers });
  res.end(JSON.stringify(obj));
}

function cookieSession(req) {
  const m = /(?:^|;\s*)session=([0-9a-f]+)/.exec(req.headers.cookie || '');
  return m && m[1];
}

function handle(req, res, q, f) {
  const p = q.pathname;
  if (req.method === 'GET' && p === '/users/getloginvideo') return send(res, 200, { code: db.loginVideo.code, show: db.loginVideo.show });
  if (req.method === 'GET' && p === '/json') {
    const ip = (req.socket.remoteAddress || '').replace(/^::ffff:/, '');
    return send(res, 200, { country: db.countries[ip] || db.countries.default });
  }
  if (req.method === 'GET' && p.startsWith('/media/')) {
    // The pictures data.json names (clips are not served); the URL parser has removed any '..'
    return fs.readFile(path.join(__dirname, p), (err, file) => {
      if (err) return send(res, 404, { msg: 'Not found' });
      res.writeHead(200, { 'Content-Type': TYPES[path.extname(p).toLowerCase()] || 'application/octet-stream' });
      res.end(file);
    });
  }
  if (req.method !== 'POST') return send(res, 404, { msg: 'Not found' });

  const chat = /^\/previousmessages\/([^/]+)$/.exec(p);
  if (chat) {
    const c = db.chats[decodeURIComponent(chat[1])];
    return send(res, 200, { error: false, data: c ? c.messages : [] });
  }
  switch (p) {
    case '/users/login': {
      const name = f.get('Username') || '';
      const u = db.users[name];
      if (!u || u.password !== f.get('Password')) {
        return send(res, 200, { error: true, message: 'Invalid username or password', message1: ZH.bad, message2: ES.bad });
      }
      const sid = crypto.randomBytes(16).toString('hex');
      sessions.set(sid, name);
      return send(res, 200, {
        error: false, message: 'Login successful', message1: ZH.ok, message2: ES.ok,
        date: db.expiry, loginCheckAfter: db.loginCheckAfter,
        theAssetsURL: `http://127.0.0.1:${server.address().port}/media/`,
        allchats: chatRefs(u.chats),
      }, { 'Set-Cookie': `session=${sid}; Path=/` });
    }
    case '/users/logout': {
      const sid = cookieSession(req);
      if (sid) sessions.delete(sid);
      const name = f.get('username');
      for (const [k, v] of sessions) if (name && v === name) sessions.delete(k);
      return send(res, 200, { error: false, message: 'Logged out successfully' });
    }
    case '/users/view': {
      if (!userFor(f)) {
        return send(res, 200, { error: true, message: 'Your session has expired, please login again', message1: ZH.exp, message2: ES.exp });
      }
      const data = ideas.filter((i) => i.email === f.get('username'));
      return send(res, 200, { error: false, message: '', data, dataLength: data.length });
    }
    case '/users/searchtradesparams/v2':
      return send(res, 200, {
        name: distinct(ideas, 'name'), time: ['desc', 'asc'], selectsymbol: distinct(ideas, 'selectsymbol'),
        ac: distinct(ideas, 'ac'), tt: distinct(ideas, 'tt'), td: distinct(ideas, 'td'),
      });
    case '/users/searchtrades': {
      const s = q.searchParams;
      const keys = ['name', 'selectsymbol', 'ac', 'tt', 'td'];
      const hits = ideas.filter((i) => keys.every((k) => !s.get(k) || s.get(k) === i[k]));
      const asc = s.get('time') === 'asc';
      hits.sort((a, b) => (asc ? 1 : -1) * a.time.localeCompare(b.time));
      const from = (pageNo(s.get('page')) - 1) * 5;
      return send(res, 200, { error: false, message: '', data: hits.slice(from, from + 5), dataLength: hits.length });
    }
    case '/users/videoTypes': {
      const type = f.get('type') || '';
      const lang = f.get('languageName') || '';
      const page = pageNo(q.searchParams.get('page'));
      const hits = db.videos.filter((v) => (!type || v.type === type) && (!lang || v.language === lang));
      return send(res, 200, {
        error: false, message: '', data: distinct(db.videos, 'type'), alllanguages: distinct(db.videos, 'language'),
        theType: type, currentPage: String(page), totalPages: Math.max(1, Math.ceil(hits.length / 2)),
        totalLength: hits.length, videos: hits.slice((page - 1) * 2, page * 2),
      });
    }
    case '/users/getintrovideos':
      return send(res, 200, { error: false, allIntroVideos: db.introVideos });
    case '/users/faqs':
      return send(res, 200, { error: false, faqs: db.faqs });
    case '/users/Notificationsettings': {
      const u = userFor(f);
      return u ? send(res, 200, settingsReply(u)) : send(res, 401, { msg: 'Unknown user' });
    }
    case '/users/updateNotificationsettings': {
      const u = userFor(f);
      if (!u) return send(res, 401, { msg: 'Unknown user' });
      const list = (k) => f.getAll(k).concat(f.getAll(k + '[]'));
      u.settings = {
        emailSubscription: f.get('emailSubscription') === 'true',
        phoneSubscription: f.get('phoneSubscription') === 'true',
        timeOfD: list('timeOfD'),
        alertTypes: list('alertTypes'),
      };
      return send(res, 200, settingsReply(u));
    }
  }
  return send(res, 404, { msg: 'Not found' });
}

const server = http.createServer((req, res) => {
  let body = '';
  req.setEncoding('utf8');
  req.on('data', (c) => { body += c; });
  req.on('end', () => {
    try {
      handle(req, res, new URL(req.url, 'http://127.0.0.1'), new URLSearchParams(body));
    } catch (e) {
      send(res, 500, { msg: String(e.message || e) });
    }
  });
});

const io = new Server(server);
io.on('connection', (socket) => {
  socket.on('send_live', (p) => {
    if (typeof p === 'string') { try { p = JSON.parse(p); } catch (e) { return; } }
    if (!p || !p.chatID || (!p.message && !p.data)) return;
    const id = String(p.chatID);
    const chat = db.chats[id] || (db.chats[id] = { chatTitle: id, messages: [] });
    const msg = { sender: p.sender || '', imgURL: p.imgURL || '', message: p.message || '', data: p.data || '', time: p.time || new Date().toISOString() };
    chat.messages.push(msg);
    io.emit('get_live_' + id, msg);
  });
});

server.listen(Number(process.env.PORT || 3000), '127.0.0.1', () => {
  console.log('listening ' + server.address().port);
});
